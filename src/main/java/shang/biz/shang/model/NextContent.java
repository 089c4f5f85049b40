/*
 * Holds a content id together with its praise and favorite flags, and can pass them between
 * components as a Parcel.
 */
package shang.biz.shang.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NextContent implements Parcelable {
	/**
	 * 收藏状态
	 */
	public int getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(int is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getContent_id() {
		return content_id;
	}

	/**
	 * 赞状态
	 */
	public int getIs_praise() {
		return is_praise;
	}

	private String content_id ;
	/**
	 * Per the inline notes, 0 means not yet praised and 1 means praised; is_favorite uses the same
	 * 0/1 scheme.
	 */
	private int is_praise;//是否已赞，0 未赞，1已赞
	private int is_favorite;//是否已收藏，0未收藏，1已收藏

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is is_favorite, is_praise, content_id, and it must match the read order
		// in the Parcel constructor below, or the values land in the wrong fields.
		dest.writeInt(this.is_favorite);
		dest.writeInt(this.is_praise);
		dest.writeString(this.content_id);
	}

	public NextContent() {
	}

	protected NextContent(Parcel in) {
		this.is_favorite = in.readInt();
		this.is_praise = in.readInt();
		this.content_id = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
	 */
	public static final Parcelable.Creator<NextContent> CREATOR = new Parcelable.Creator<NextContent>() {
		@Override
		public NextContent createFromParcel(Parcel source) {
			return new NextContent(source);
		}

		@Override
		public NextContent[] newArray(int size) {
			return new NextContent[size];
		}
	};
}
