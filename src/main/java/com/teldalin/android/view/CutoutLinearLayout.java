/*
 * Paints the layout's background as a solid colour with an image punched out as transparent, so
 * whatever is behind shows through in the image's shape. The CutoutViews attributes, or fixed
 * defaults in the context-only constructor, set the drawable, colour, image slot width, side and
 * paddings. Each setter stores its value and redraws through cutout. Because cutout builds a
 * bitmap the size of the view, it does nothing until the view has a size, and onLayout reruns it
 * whenever the bounds change. For the left and right sides it can also widen that side's padding
 * so children clear the image.
 */
package com.teldalin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.teldalin.android.R;

public class CutoutLinearLayout extends LinearLayout {

	/**
	 * Values for imageSide as read from attribute index 6; for any other value no padding changes
	 * and the image is drawn at the top-left corner (0, 0).
	 */
	private static final int SIDE_LEFT = 0;
	private static final int SIDE_RIGHT = 1;
	private static final int SIDE_CENTER = 2;
	private static final int SIDE_BOTTOM_RIGHT = 3;

	private int drawableId;
	private int bgColor;
	private int maxImageWidth;
	private int imageSide = 0;
	private int outerPadding;
	private int innerPadding;
	private boolean overridePadding;


	public CutoutLinearLayout(Context context) {
		super(context);
		overridePadding = true;
		maxImageWidth = -1;
		imageSide = SIDE_LEFT;
		// Defaults without attributes: 8 dp outer and inner padding, padding override on, and
		// maxImageWidth -1 so the icon's own width is used.
		outerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		innerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	}

	public CutoutLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CutoutLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CutoutViews, 0, 0);
		try {
			// A true value at index 5 turns the padding override off; by default the padding is
			// overridden.
			overridePadding = !a.getBoolean(5, false);
			drawableId = a.getResourceId(0, 0);
			// Grey is the background when no colour is given; a drawableId of 0 means no image is
			// cut out.
			bgColor = a.getColor(1, Color.parseColor("#888888"));
			maxImageWidth = a.getDimensionPixelSize(2, -1);
			imageSide = a.getInt(6, SIDE_LEFT);
			outerPadding = a.getDimensionPixelSize(4, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
			innerPadding = a.getDimensionPixelSize(3, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
		} finally {
			a.recycle();
		}

	}

	public int getMaxImageWidth() {
		return maxImageWidth;
	}

	public void setMaxImageWidth(int maxImageWidth) {
		this.maxImageWidth = maxImageWidth;
		cutout();
	}

	public int getImageSide() {
		return imageSide;
	}

	public void setImageSide(int imageSide) {
		this.imageSide = imageSide;
		cutout();
	}

	public int getOuterPadding() {
		return outerPadding;
	}

	public void setOuterPadding(int outerPadding) {
		this.outerPadding = outerPadding;
		cutout();
	}

	public int getInnerPadding() {
		return innerPadding;
	}

	public void setInnerPadding(int innerPadding) {
		this.innerPadding = innerPadding;
		cutout();
	}

	public boolean isOverridePadding() {
		return overridePadding;
	}

	public void setOverridePadding(boolean overridePadding) {
		this.overridePadding = overridePadding;
		cutout();
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
		cutout();
	}

	@Override
	public void setBackgroundColor(int colour) {
		this.bgColor = colour;
		cutout();
	}

	private void cutout() {
		// Before the first layout the size is zero, so setters only store their values and the
		// drawing waits for onLayout.
		if (getWidth() != 0 && getHeight() != 0) {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

			Paint paint = new Paint();
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(bgColor);

			// In the layout editor, or without a drawable, only the plain colour is drawn.
			if (!isInEditMode() && drawableId != 0) {
				Bitmap outImage;

				Bitmap icon = BitmapFactory.decodeResource(getResources(), drawableId);

				// A non-positive slot width is replaced by the icon's pixel width and stored in
				// the field, so later redraws reuse that value.
				maxImageWidth = maxImageWidth > 0 ? maxImageWidth : icon.getWidth();
				// The image is scaled against 70% of the view height; a view 100 px tall gives a
				// wanted height of 70.
				outImage = scaleBitmap(icon, (int) (getHeight() * 0.7), maxImageWidth);

				int xpoint = 0;
				int ypoint = 0;
				switch (imageSide) {
					case SIDE_LEFT:
						if (overridePadding) {
							// Left padding = inner + image slot + outer; with 8 px paddings and a
							// 140 px slot this is 156 px.
							setPadding(innerPadding + maxImageWidth + outerPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
						}
						// Centres the image in a slot that starts at outerPadding. With the
						// numbers above and a 46 px image, x = 8 + 70 − 23 = 55, and in a 100 px
						// view y = 50 − 23 = 27.
						xpoint = outerPadding + (maxImageWidth / 2) - (outImage.getWidth() / 2);
						ypoint = (int) ((getHeight() / 2.0) - (outImage.getHeight() / 2.0));
						break;
					case SIDE_RIGHT:
						if (overridePadding) {
							setPadding(getPaddingLeft(), getPaddingTop(), innerPadding + maxImageWidth + outerPadding, getPaddingBottom());
						}
						xpoint = getWidth() - outerPadding - (maxImageWidth / 2) - (outImage.getWidth() / 2);
						ypoint = (int) ((getHeight() / 2.0) - (outImage.getHeight() / 2.0));
						break;
					case SIDE_CENTER:
						xpoint = (getWidth() / 2) - (outImage.getWidth() / 2);
						ypoint = (int) ((getHeight() / 2.0) - (outImage.getHeight() / 2.0));
						break;
					case SIDE_BOTTOM_RIGHT:
						// Puts the image's top-left corner one slot width in from the right and
						// bottom edges; the padding is left as it is.
						xpoint = getWidth() - maxImageWidth;
						ypoint = getHeight() - maxImageWidth;
						break;
				}

				// DST_OUT erases the background where the image is opaque, leaving a transparent
				// hole in the image's shape.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				canvas.drawBitmap(outImage, xpoint, ypoint, paint);
				icon.recycle();
			}

			// setBackground exists from API 16; older versions get the same drawable through
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				super.setBackground(new BitmapDrawable(getResources(), bitmap));
			} else {
				super.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			}
		}
	}

	/*
	 * scaleBitmap(Bitmap bitmap, int wantedHeight, int wantedWidth)
	 *
	 * Scales a bitmap by its height ratio to wantedHeight, shrunk by a further factor of 1.5.
	 *
	 * Returns: Bitmap
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight, int wantedWidth) {
		double aspectRatio;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float heightScale = (float) height / (float) wantedHeight;
		float widthScale = (float) width / (float) wantedWidth;


		if (widthScale < heightScale) {
			aspectRatio = heightScale;
		} else {
			aspectRatio = widthScale;
		}

		// Both sides are divided by the same factor, so the aspect ratio is kept. For a 140×140
		// icon with a wanted height of 70, the factor is 2 × 1.5 = 3, which gives 46×46.
		heightScale = (float) (heightScale * 1.5);
		int outWidth = (int) (width / heightScale);
		int outHeight = (int) (height / heightScale);

		return Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);
	}

	/*
	* Performs the actual layout of the layout root, and fires the cutout code.
	*/
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Redraws only when the bounds changed, and does so before the children are laid out.
		if (changed) {
			cutout();
		}

		super.onLayout(changed, l, t, r, b);
	}
}
