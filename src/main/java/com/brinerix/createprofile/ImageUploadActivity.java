/*
 * Shows up to five profile image slots, loads thumbnails for the stored image entries, and lets
 * the user tap a slot and then add or delete its image. Adding picks a gallery image, re-encodes
 * it as a downsampled Base64 JPEG and posts it to the media server under tag "1"; on success a new
 * entry is recorded, saved through ProfileStore, and the whole image list is sent to the profile
 * server under tag "2". Deleting removes the slot's entry, saves and sends the same list.
 * selectedIndex, set by a slot tap, is read by add, delete, onActivityResult, onSuccess and
 * onError, so a tap has to come first to aim at any slot but 0.
 */
package com.brinerix.createprofile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.bondrr.viberfriends.chat.R;
import com.model.profile.EntryList;
import com.model.profile.EntryList.SecretEntry;
import com.model.profile.Memo;
import com.prisavex.AppUtils;
import com.prisavex.Molley;
import com.prisavex.RequestParams;
import com.prisavex.ResponseCallback;
import com.data.ProfileStore;
import com.wellenix.MainViewActivity2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageUploadActivity extends FragmentActivity implements View.OnClickListener, ResponseCallback{

	View buttonFrame;
	ImageButton imageButtons[];
	/**
	 * Slot position to the entry shown there; loadImages fills positions 0 upward in list order,
	 * and add uses it to refuse a slot that already holds an image.
	 */
	HashMap<Integer, SecretEntry> imagesByIndex = new HashMap<Integer, SecretEntry>();
	/**
	 * Entries and version counter loaded from ProfileStore; each change here is persisted with
	 * saveImageProfile before syncing.
	 */
	EntryList profileImages = null;
	/**
	 * Its key builds thumbnail URLs and the upload's image and user names.
	 */
	Memo ownerMemo = null;

	final int pickRequest = 1000;
	final int secondRequest = 2000;
	/**
	 * Sizes the slot button array and caps the entry count checked in add.
	 */
	final int maxImages = 5;
	/**
	 * Defaults to 0, so add before any slot tap targets the first slot.
	 */
	int selectedIndex = 0;
	private ProgressDialog progressDialog = null;

	Activity activity = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_upload);
		findViewById(R.id.add_image).setOnClickListener(this);
		findViewById(R.id.delete_image).setOnClickListener(this);
		findViewById(R.id.home).setOnClickListener(this);

		profileImages = ProfileStore.getImageProfile(this);
		ownerMemo = ProfileStore.getOwnerProfile(this).memo;

		imageButtons = new ImageButton[maxImages];
		imageButtons[0] = (ImageButton) findViewById(R.id.image1);
		imageButtons[1] = (ImageButton) findViewById(R.id.image2);
		imageButtons[2] = (ImageButton) findViewById(R.id.image3);
		imageButtons[3] = (ImageButton) findViewById(R.id.image4);
		imageButtons[4] = (ImageButton) findViewById(R.id.image5);

		buttonFrame = findViewById(R.id.button_frame);
		// The add/delete buttons stay hidden until a slot is tapped.
		buttonFrame.setVisibility(View.GONE);
		for(int i = 0; i < maxImages; ++i) {
			imageButtons[i].setOnClickListener(this);
		}

		progressDialog = AppUtils.createProgressDialog(this);
		loadImages();
	}

	/**
	 * Entries fill slots in list order and are made visible; any exception, including a sixth
	 * entry overrunning the five-button array, ends the loop silently and leaves earlier slots as
	 * loaded.
	 */
	void loadImages() {
		try {
			int i = 0;
			for(SecretEntry entry : profileImages.entries) {
				imageButtons[i].setVisibility(View.VISIBLE);
				String url = entry.getThumbnailUrl(ownerMemo.key);
				Molley.getInstance().loadImage(url, imageButtons[i]);
				imagesByIndex.put(i, entry);
				++i;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.home:
			Intent intent = new Intent(this, MainViewActivity2.class);
			intent.putExtra("IsOwner", true);
			startActivity(intent);
			finish();
			break;
		case R.id.image1:
			selectedIndex = 0;
			buttonFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.image2:
			selectedIndex = 1;
			buttonFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.image3:
			selectedIndex = 2;
			buttonFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.image4:
			selectedIndex = 3;
			buttonFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.image5:
			selectedIndex = 4;
			buttonFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.add_image:
			// The limit is checked against the entry list size, not the slot map; a slot that
			// already holds an image makes add do nothing.
			if(profileImages.entries.size() == maxImages) {
				AppUtils.showShortToast(this, R.string.img_upload_limit);
			} else {
				if(!imagesByIndex.containsKey(selectedIndex)) {
					Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pick, pickRequest);
				}
			}
			break;
		case R.id.delete_image:
			// Refusing to delete the last entry keeps at least one image in the profile.
			if(profileImages.entries.size() == 1) {
				AppUtils.showShortToast(this, R.string.delete_last_img);
			} else {
				profileImages.entries.remove(imagesByIndex.get(selectedIndex));
				imagesByIndex.remove(selectedIndex);
				imageButtons[selectedIndex].setImageResource(R.drawable.loading);
				ProfileStore.saveImageProfile(this);
				syncImages();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a gallery pick that returned OK with data is handled; a cancelled pick changes
		// nothing.
		if(requestCode == pickRequest && resultCode == RESULT_OK && null != data) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// The picked content URI is resolved to a file path through the MediaStore DATA
				// column, since encodeImage reads from a file.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();

				String encodedImage = null;
				// The arguments are quality, target height, target width: before Ice Cream
				// Sandwich quality 60 at 640 high by 480 wide, otherwise quality 90 at 720 high by
				// 640 wide.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					encodedImage = encodeImage(picturePath, 60, 640, 480);
				else
					encodedImage = encodeImage(picturePath, 90, 720, 640);
				// 819200 characters is 800 × 1024; at four Base64 characters per three bytes that
				// allows at most about 600 KB of JPEG data.
				if(encodedImage.length() > 819200) {
					AppUtils.showShortToast(this, R.string.choose_small_img);
				} else {
					// The preview is decoded from the full file, not from the downsampled bitmap
					// that was uploaded.
					Bitmap image = BitmapFactory.decodeFile(picturePath);
					imageButtons[selectedIndex].setImageBitmap(image);
					buttonFrame.setVisibility(View.GONE);

					progressDialog.show();
					Map<String, String> params = new HashMap<String, String>();
					params.put("FeatureName", "UploadImage");
					// The name is the owner key plus the current version. onSuccess stores that
					// version in the new entry and then increments it, so version 3 uploads as
					// key + "3" and the next upload uses 4.
					params.put("ImageName", ownerMemo.key + profileImages.nVersion);
					params.put("UserKeyName", ownerMemo.key);
					params.put("ImageData", encodedImage);

					Molley.getInstance().postRequestWithLongTimeout("https://media-backend.example/imageServlet", params, this, "1");
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A bounds-only first pass reads the size, then inSampleSize doubles while both halved sides
	 * divided by it still exceed the target. For 3000 high by 4000 wide against 720 by 640: halves
	 * 1500 and 2000 give 2, then 750 and 1000 give 4, then 375 fails, so the decode is about 750
	 * by 1000. Any failure returns null.
	 */
	private static Bitmap decodeSampledBitmap(File imagePath, int destHeight, int destWidth) {
		Bitmap bitmap = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig=Bitmap.Config.ALPHA_8;

			FileInputStream stream = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			int currHeight = options.outHeight;
			int currWidth = options.outWidth;
			int inputSample = 1;
			if (currHeight > destHeight || currWidth > destWidth) {
				int halfHeight = currHeight / 2;
				int halfWidth = currWidth / 2;
				while ((halfHeight / inputSample) > destHeight
						&& (halfWidth / inputSample) > destWidth) {
					inputSample *= 2;
				}
			}

			// Fresh options with the sample size applied; the file is opened again because the
			// first stream was consumed by the bounds pass.
			options = new BitmapFactory.Options();
			options.inSampleSize = inputSample;
			options.inJustDecodeBounds = false;

			stream = new FileInputStream(imagePath);
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * q is the JPEG quality from 0 to 100. If decoding yields null, compress throws, the exception
	 * is caught and null is returned.
	 */
	public static String encodeImage(String picturePath, int q, int destHeight, int destWidth) {

		String encodedImage = null;

		try {                        

			Bitmap bitmap = decodeSampledBitmap(new File(picturePath), destHeight, destWidth);

			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

			bitmap.compress(Bitmap.CompressFormat.JPEG, q, baos);

			byte[] b = baos.toByteArray();

			// Base64.DEFAULT inserts line breaks, which count toward the length checked by the
			// caller.
			encodedImage = Base64.encodeToString(b, Base64.DEFAULT);



		} catch (Exception e) {

			e.printStackTrace();

		}

		return encodedImage;

	}

	/**
	 * Back goes to the owner's profile view, like the home button.
	 */
	@Override public void onBackPressed(){
		Intent intent = new Intent(this, MainViewActivity2.class);
		intent.putExtra("IsOwner", true);
		startActivity(intent);
		finish();
	}

	/**
	 * Sends the whole current image profile, not just the change, under tag "2", so it follows
	 * both an upload and a delete.
	 */
	void syncImages() {
		progressDialog.show();
		Molley.getInstance().postRequest("https://app-backend.example/profileServlet", 
				RequestParams.buildImageParams(this), 
				this, "2");
	}


	@Override
	public void onSuccess(String result, String tag) {
		progressDialog.dismiss();
		if(tag.equals("1")) {
			// The entry is recorded only after the upload succeeds, and registering it at
			// selectedIndex marks that slot as filled for later add taps; the result text is not
			// examined.
			SecretEntry entry = new SecretEntry("0", profileImages.nVersion + "");
			imagesByIndex.put(selectedIndex, entry);
			profileImages.entries.add(entry);
			++profileImages.nVersion;
			ProfileStore.saveImageProfile(this);
			syncImages();
		} else {
			// Tag "2" is the profile sync that follows an upload or a delete.
			AppUtils.showShortToast(this, R.string.success);
		}
	}

	@Override
	public void onError(String result, String tag) {
		progressDialog.dismiss();
		// Whichever request failed, the selected slot's preview is reset to the loading image.
		imageButtons[selectedIndex].setImageResource(R.drawable.loading);
		AppUtils.showShortToast(this, R.string.calling_server_fail);
	}
}
