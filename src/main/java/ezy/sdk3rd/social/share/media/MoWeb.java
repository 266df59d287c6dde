package ezy.sdk3rd.social.share.media;

/**
 * A web page to share: the link the receiver opens.
 */
public class MoWeb {

    public final String url;

    public MoWeb(String url) {
        // Passed as it is to WeChat's web page object; nothing checks it here.
        this.url = url;
    }
}
