/*
 * Observer that forwards the subscription to the abstract start hook and each value to call.
 * Errors are funnelled into error(), and common network exceptions are first turned into
 * NetException values with codes and messages from NetException.NetState. After any error it also
 * posts onComplete through RestHandler, so a subclass overriding onComplete sees it after error
 * handling as well as on normal completion.
 */
package midelix.android.com.midelix.network.api;

import midelix.android.com.midelix.network.config.NetworkModulesConfig;
import midelix.android.com.midelix.network.exception.NetException;
import midelix.android.com.midelix.network.util.RestHandler;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.internal.http2.ConnectionShutdownException;

import retrofit2.HttpException;

public abstract class BaseSubscriber<T> extends AbsObserver<T> {

    public abstract void start(Disposable d);

    public abstract void call(T t);

    public abstract void error(Throwable err);

    @Override
    public void onSubscribe(Disposable d) {
        start(d);
    }

    @Override
    public void onNext(T t) {
        call(t);
    }

    @Override
    public void onError(Throwable e) {
        // NetException instances pass through unchanged, so their own codes are kept.
        if (e instanceof NetException) {
            error(e);
        } else if (e instanceof UnknownHostException) {
            error(new NetException(NetException.NetState.ERRO_UNKNOWNHOSTEXCEPTION.getCode(), NetException.NetState.ERRO_UNKNOWNHOSTEXCEPTION.getMsg()));
        } else if (e instanceof SocketTimeoutException) {
            error(new NetException(NetException.NetState.ERRO_SOCKETTIMEOUTEXCEPTION.getCode(), NetException.NetState.ERRO_SOCKETTIMEOUTEXCEPTION.getMsg()));
        } else if (e instanceof ConnectException) {
            error(new NetException(NetException.NetState.ERRO_CONNECTEXCEPTION.getCode(), NetException.NetState.ERRO_CONNECTEXCEPTION.getMsg()));
        } else if (e instanceof ConnectionShutdownException) {
            error(new NetException(NetException.NetState.ERRO_CONNECTION_SHUTDOWN.getCode(), NetException.NetState.ERRO_CONNECTION_SHUTDOWN.getMsg()));
        } else if (e instanceof HttpException) {//均视为网络错误
            HttpException httpException = ((HttpException) e);
            // Uses the HttpException message instead of a fixed NetState message, so the text
            // includes the HTTP status.
            error(new NetException(NetException.NetState.ERRO_HTTPEXCEPTION.getCode(), httpException.getMessage()));
        } else if (e instanceof NullPointerException && e.getMessage() != null && e.getMessage().contains("onNext called with null")) {
            // A null item reported as this NPE is treated as a successful null value, so call()
            // must accept null and error() is not invoked.
            call(null);
        } else if (e instanceof TimeoutException) {
            // Unlike the other branches, this error is delivered by posting to RestHandler rather
            // than directly.
            RestHandler.getInstance().post(() -> error(new NetException(NetException.NetState.ERRO_TIME_OUT.getCode(), NetException.NetState.ERRO_TIME_OUT.getMsg())));
        } else {
            // SSLException and every other error type reach error() as they are.
            error(e);
        }
        // Stack traces are printed only when NetworkModulesConfig reports debug mode.
        if (e != null && NetworkModulesConfig.isDebug()) {
            e.printStackTrace();
        }
        RestHandler.getInstance().post(() -> onComplete());
    }

    @Override
    public void onComplete() {

    }
}
