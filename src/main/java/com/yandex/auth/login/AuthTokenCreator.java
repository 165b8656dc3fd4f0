/*
 * Rebuilds AuthToken objects from a Parcel and allocates typed arrays, as the Parcelable contract
 * requires.
 */
package com.yandex.auth.login;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthTokenCreator implements Parcelable.Creator<AuthToken>
{
	@Override
	public final AuthToken createFromParcel(Parcel in)
	{
		return new AuthToken(in);
	}

	@Override
	public final AuthToken[] newArray(int size)
	{
		return new AuthToken[size];
	}
}
