package comment;

/**
 * One chat row of a watch-together room, built from a socket message or from a body the user
 * sent. format 0 is text; anything else is an emoji whose index is the content.
 */
public class CommentItem {

    public int uid;
    public String userName;
    public String headImg;
    public int format;
    public String content;
}
