/*
 * Holds an access token with an absolute expiry date, client id, scope and a settable secret, and
 * carries them through a Parcel; the parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.yandex.auth.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AuthToken implements Parcelable
{
	public static final Parcelable.Creator<AuthToken> CREATOR = new AuthTokenCreator();
	public final String token;
	public final Date expiresAt;
	public final String clientId;
	public final String scope;
	public String tokenSecret;

	/**
	 * Order must match writeToParcel exactly, or every later field gets the wrong value.
	 */
	AuthToken(Parcel in)
	{
		token = in.readString();
		expiresAt = (Date)in.readSerializable();
		clientId = in.readString();
		scope = in.readString();
		tokenSecret = in.readString();
	}

	public AuthToken(String token, long expiresInSec, String clientId, String scope)
	{
		this.token = token;
		// Zero means no expiry, so the date becomes the largest representable time.
		if (expiresInSec == 0)
		{
			expiresAt = new Date(Long.MAX_VALUE);
		}
		else
		{
			// Relative seconds become an absolute date: 3600 adds 3,600,000 ms to now. The product
			// is a long, so large values do not wrap. tokenSecret stays null in this constructor.
			expiresAt = new Date(new Date().getTime() + 1000 * expiresInSec);
		}
		this.clientId = clientId;
		this.scope = scope;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(token);
		dest.writeSerializable(expiresAt);
		dest.writeString(clientId);
		dest.writeString(scope);
		dest.writeString(tokenSecret);
	}
}
