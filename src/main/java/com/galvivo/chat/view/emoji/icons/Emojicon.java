package com.galvivo.chat.view.emoji.icons;

import android.os.Parcel;
import android.os.Parcelable;

import emojidata.EmojiTable;
import emojidata.KeyConfig;

/**
 * Parcelable emoji holder; equality and hash use only the emoji string, so two instances with the
 * same text are equal whatever their type or value fields hold.
 */
public class Emojicon implements Parcelable {
	
	@SuppressWarnings("unused")
	private int type;
	@SuppressWarnings("unused")
	private char value;
	private String emoji;

	// Instances are created through the factory methods or from a Parcel
    private Emojicon() {}
	
	/**
	 * Create Emojicon from char
	 */
	public static Emojicon fromChar(char inEmoji) {
		Emojicon emoji = new Emojicon();
		emoji.emoji = Character.toString(inEmoji);
		return emoji;
	}
	
	/**
	 * Supplementary code points become a surrogate pair, so the resulting string can be two chars
	 * long.
	 */
	public static Emojicon fromCodePoint(int codePoint) {
		Emojicon emoji = new Emojicon();
		emoji.emoji = codePointToString(codePoint);
		return emoji;
	}
	
	/**
	 * Get the emojicons
	 * @param type emojicon type, 1 or 2
	 */
	public static Emojicon[] getEmojis(int type) {
		// Only 1 and 2 are accepted; the returned arrays are the shared tables themselves, so
		// writing into them changes every caller's view.
		switch (type) {
            case 1:
                return KeyConfig.DATA;
            case 2:
                return EmojiTable.DATA;
            default:
                throw new IllegalArgumentException("Invalid emojicon type: " + type);
        }
	}
	
	/**
     * Converts a codePoint to its string representation using appropriate
     * number of chars. If the codePoint is in the Basic Multilingual Plane,
     * then a single char is used. Otherwise two chars are used.
     */
    public static final String codePointToString(int codePoint) {
    	// Character.charCount is 1 for BMP code points such as 0x263A, where a single cast
    	// suffices; 0x1F600 needs two chars.
    	if (Character.charCount(codePoint) == 1) {
        	return String.valueOf((char) codePoint);
    	} else {
    		return new String(Character.toChars(codePoint));
    	}
    }
	
	/**
	 * Get the emoji character as a string
	 */
	public String getEmoji() {
		return emoji;
	}

	@Override
	public boolean equals(Object o) {
		// Throws NullPointerException if this instance's emoji is null, which a Parcel holding a
		// null string would produce.
		return o instanceof Emojicon && emoji.equals(((Emojicon)o).emoji);
	}

	@Override
	public int hashCode() {
		return emoji.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: type, value as an int, then the string.
		dest.writeInt(this.type);
		dest.writeInt(this.value);
		dest.writeString(this.emoji);
	}
	
	public Emojicon(Parcel in) {
		this.type = in.readInt();
		// The char was widened to int when written, so narrowing back restores it exactly.
		this.value = (char) in.readInt();
		this.emoji = in.readString();
	}
	
	public static final Parcelable.Creator<Emojicon> CREATOR = new Parcelable.Creator<Emojicon>() {
		public Emojicon createFromParcel(Parcel source) {
			return new Emojicon(source);
		}

		public Emojicon[] newArray(int size) {
			return new Emojicon[size];
		}
	};
}
