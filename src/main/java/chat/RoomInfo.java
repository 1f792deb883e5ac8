/*
 * Room settings read from JSON under the annotated keys: name, description, background image, user
 * icon and a numeric status. ChatView.setConfig takes an object of this type. Its getters and
 * setters do no checks.
 */
package chat;

import com.google.gson.annotations.SerializedName;

public class RoomInfo {

    /**
     * Until they are set or filled from JSON, the strings stay null and status stays 0.
     */
    @SerializedName("description")
    private String description;

    @SerializedName("imageBg")
    private String imageBg;

    @SerializedName("userIcon")
    private String userIcon;

    @SerializedName("name")
    private String name;

    @SerializedName("status")
    private int status;

    public String getDescription() {
        return description;
    }

    public String getImageBg() {
        return imageBg;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
