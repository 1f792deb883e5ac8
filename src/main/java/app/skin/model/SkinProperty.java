/*
 * Holds one skin property as an int type, a string value and an int mode, plus a label and flags.
 * The constructor sets flags to 0 and never sets label, so getLabel returns null unless code in
 * the same package assigns the field.
 */
package app.skin.model;

public class SkinProperty {

    int type;
    String value;
    int mode;
    String label;
    int flags;

    public SkinProperty(int type, String value, int mode) {
        this.type = type;
        this.value = value;
        this.mode = mode;
        this.flags = 0;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getMode() {
        return mode;
    }

    public String getLabel() {
        return label;
    }

    public int getFlags() {
        return flags;
    }
}
