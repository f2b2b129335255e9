/*
 * Popup screen for managing the profile picture: the user can take a photo, pick one from the
 * album or remove the stored one, and a tap on the background or the close icon dismisses it.
 * Camera and album results go first to a crop step. Only the cropped result is saved, displayed
 * and kept in photo, and photo's null state drives the visibility of the preview and the remove
 * row. imageSource carries the first request code across to the crop result.
 */
package com.norlevik.facelift.configuration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.views.CircleImageView;

import java.io.ByteArrayOutputStream;

public class FaceliftPopupConfigurationActivity extends BaseMenuDrawerActivity {

	private CircleImageView ivPhoto;

	/**
	 * Null means no picture; configVisibilityViews reads it, so it must be updated before that
	 * call.
	 */
	Bitmap photo = null;

	private View.OnClickListener takePhotoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			dispatchTakePictureIntent();
		}
	};

	private View.OnClickListener removePhotoOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Cleared before configVisibilityViews runs, so the preview and remove row hide at
			// once.
			photo = null;

			removeImageForUser(getApplicationContext());

			configVisibilityViews();
		}
	};

	private View.OnClickListener photoAlbumOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			dispatchChoicePictureIntent();
		}
	};

	private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
			// A faster fade-out is used when closing.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facelift_activity_popup_configuration);

		//
		// layout immediate controls
		//
		findViewById(R.id.containerPhotoAlbum).setOnClickListener(photoAlbumOnClickListener);
		findViewById(R.id.containerTakePhoto).setOnClickListener(takePhotoOnClickListener);
		findViewById(R.id.containerRemovePhoto).setOnClickListener(removePhotoOnClickListener);

		// Tapping the background container also closes the popup.
		findViewById(R.id.container_popup_configuration).setOnClickListener(closeOnClickListener);
		findViewById(R.id.tivClose).setOnClickListener(closeOnClickListener);

		ivPhoto = ((CircleImageView) findViewById(R.id.ivPhoto));

		//
		// populate UI
		//
		photo = getImageForUser(getApplicationContext());
		// With no stored picture ivPhoto keeps its layout image, and onResume hides it anyway.
		if (photo != null) {
			ivPhoto.setImageBitmap(photo);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		//
		// UI
		//
		configVisibilityViews();
	}

	final void configVisibilityViews() {
		// GONE rather than INVISIBLE, so the remove row takes no space when there is no photo.
		int visibility = (photo == null ? View.GONE : View.VISIBLE);

		findViewById(R.id.ivPhoto).setVisibility(visibility);
		findViewById(R.id.containerRemovePhoto).setVisibility(visibility);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Cancelled results are ignored, so a cancelled crop leaves the previous photo in place.
		if (resultCode == RESULT_OK) {

			// Picture obtained, send it to be cropped
			if (requestCode == TAKE_PHOTO || requestCode == TAKE_GALLERY) {
				performCrop(intent);

				// Kept until the crop returns, because saveImageForUser needs to know whether the
				// picture came from the camera.
				imageSource = requestCode;

			// Cropped picture returned
			} else if (requestCode == PIC_CROP) {
				// Any failure, such as a result with no bitmap, is logged and the previous photo
				// stays on screen.
				try {

					Bitmap cropped;
					// A crop result carries either a content Uri or, when getData is null, the
					// bitmap in the "data" extra; both cases are handled.
					if (intent.getData() == null) {
						cropped = (Bitmap) intent.getExtras().get("data");

					} else {
						cropped = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					cropped.compress(Bitmap.CompressFormat.JPEG, 50, baos);

					// photo is replaced only after the bitmap was read successfully.
					photo = cropped;

					// The flag is true only when the request code stored on the earlier result was
					// the camera request.
					saveImageForUser(photo, (imageSource == TAKE_PHOTO));

					ivPhoto.setImageBitmap(photo);
					// CENTER_CROP makes the new picture fill the circular view.
					ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

				} catch (Exception e) {
					AppLogger.error(FaceliftPopupConfigurationActivity.class.getSimpleName(), e.getMessage(), e);
				}

			}
		}
	}

}
