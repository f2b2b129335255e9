/*
 * Parcelable creator that rebuilds CartaoVirtual objects through their Parcel constructor and
 * allocates typed arrays of them.
 */
package com.norlevik.cartaovirtual.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CartaoVirtualCreator implements Parcelable.Creator<CartaoVirtual> {
  public CartaoVirtual createFromParcel(Parcel parcel) {
    return new CartaoVirtual(parcel);
  }

  public CartaoVirtual[] newArray(int size) {
    return new CartaoVirtual[size];
  }
}
