/*
 * Holds the user that login returns and lets it travel between screens as a Parcelable.
 * writeToParcel and the Parcel constructor move the four strings in one fixed order, and CREATOR
 * rebuilds instances from that stream.
 */
package shang.biz.shang.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录返回的用户数据
 */
public class Login implements Parcelable {
	private String user_id;
	private String server_token;
	private String nice_name;
	private String avatar;

	public String getUser_id() {
		return user_id;
	}

	public String getServer_token() {
		return server_token;
	}

	public String getNice_name() {
		return nice_name;
	}

	public String getAvatar() {
		return avatar;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.user_id);
		dest.writeString(this.server_token);
		dest.writeString(this.nice_name);
		dest.writeString(this.avatar);
	}

	public Login() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
	 * silently swaps values.
	 */
	protected Login(Parcel in) {
		this.user_id = in.readString();
		this.server_token = in.readString();
		this.nice_name = in.readString();
		this.avatar = in.readString();
	}

	public static final Parcelable.Creator<Login> CREATOR = new Parcelable.Creator<Login>() {
		@Override
		public Login createFromParcel(Parcel source) {
			return new Login(source);
		}

		@Override
		public Login[] newArray(int size) {
			return new Login[size];
		}
	};
}
