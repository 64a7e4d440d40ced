package app.jsbridge.share;

/** What the H5 page asks to share to WeChat: texts, the card image and a page for when WeChat is missing. */
public class ShareWxInfo {
    public String codeUrl;
    public String getCodeUrl;
    public String wechatContent;
    public String momentContent;
    public int showMoment;
    public String imageUrl;
    public String fallbackUrl;
}
