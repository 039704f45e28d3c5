/*
 * Collects profile data after sign-up through setters and travels between screens as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR lets Android rebuild the object from that stream. Only userId has a getter, so the other
 * values are read back only after the object is unparcelled or serialized.
 */
package com.talnoza.kefang.bean.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 注册后完善资料: 必填(昵称, 性别, 头像)与选填(生日, 地区, 兴趣)
 */
public class SetBaseInfoRequest implements Parcelable {
	private int userId;
	private String name;
	private boolean sex;
	private String birthday;
	private int address;
	private ArrayList<String> favorites;
	private String headPath;
	private String headPathHD;

	public SetBaseInfoRequest() {
	}

	/**
	 * Must read field for field in the order of writeToParcel. A field added to only one side
	 * shifts every later value, so new fields go at the same position in both.
	 */
	protected SetBaseInfoRequest(Parcel in) {
		userId = in.readInt();
		name = in.readString();
		// sex travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back as
		// true.
		sex = in.readByte() != 0;
		birthday = in.readString();
		address = in.readInt();
		// Pairs with writeStringList. A null list is written as a negative count and comes back as
		// null, not as an empty list.
		favorites = in.createStringArrayList();
		headPath = in.readString();
		headPathHD = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userId);
		dest.writeString(name);
		// Parcel has no boolean write in this form, so sex is packed into a byte that the reader
		// compares with 0.
		dest.writeByte((byte) (sex ? 1 : 0));
		dest.writeString(birthday);
		dest.writeInt(address);
		dest.writeStringList(favorites);
		dest.writeString(headPath);
		dest.writeString(headPathHD);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	public static final Creator<SetBaseInfoRequest> CREATOR = new Creator<SetBaseInfoRequest>() {
		@Override
		public SetBaseInfoRequest createFromParcel(Parcel in) {
			return new SetBaseInfoRequest(in);
		}

		@Override
		public SetBaseInfoRequest[] newArray(int size) {
			return new SetBaseInfoRequest[size];
		}
	};

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(boolean sex) {
		this.sex = sex;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public void setFavorites(ArrayList<String> favorites) {
		this.favorites = favorites;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public void setHeadPathHD(String headPathHD) {
		this.headPathHD = headPathHD;
	}
}
