package app.bean;

/**
 * Home-page notice dialog of the remote config "config.main.dialog" (TipsDialog): title, HTML
 * content and button text, a link opened by the button, force (non-zero: can't be dismissed) and
 * the most times it shows a day (0 disables it).
 */
public class DialogConfig {
    private String title;
    private String content;
    private String buttonText;
    private String link;
    private int force;
    private int maxShowTimes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getMaxShowTimes() {
        return maxShowTimes;
    }

    public void setMaxShowTimes(int maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }
}
