package midelix.android.com.midelix.network.bean;

/**
 * Envelope of the REST answers: {"status":int, "msg":String, "data":T}. Status 1 is success
 * (BaseHttpCode.SUCCESS). fastjson fills it through the setters, with T taken from the type the
 * caller asks for (for example BaseResponse&lt;List&lt;X&gt;&gt;).
 */
public class BaseResponse<T> {

    /**
     * An absent status stays 0, which is not success (1); check it before reading data.
     */
    private int status;
    private String msg;
    /**
     * Null when the answer carries no data key, even with status 1.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
