package com.melbevio.a4pics1word.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbevio.a4pics1word.R;
import com.melbevio.a4pics1word.enums.ExpandableImageViewStatus;
import com.melbevio.a4pics1word.listeners.ExpandableLayoutListener;
import com.melbevio.a4pics1word.util.Utilities;

import java.io.IOException;
import java.io.InputStream;

public class ExpandableImageLayout extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Starts COLLAPSED; only onClick and setStatus change it.
	 */
	private ExpandableImageViewStatus status = ExpandableImageViewStatus.COLLAPSED;
	/**
	 * Size in pixels that collapse shrinks back to; it is compared with the parent's pixel size,
	 * and 120 holds until the setters are called.
	 */
	private int originalHeight = 120;
	private int originalWidth = 120;
	private ImageView mExpandingImageView;
	/**
	 * Overlay added only by an animated reveal and removed by resetDefault(int); null the rest of
	 * the time.
	 */
	private ImageView mWonCoinImgView;
	private TextView mCopyrightsTextView;
	/**
	 * Pixels per dp, used for margins and to turn an animation's distance into its duration.
	 */
	private float density;
	private String imageAssetName;
	/**
	 * Next tile in the chain; showing this tile makes that one READY_TO_SHOW.
	 */
	private ExpandableImageLayout nextExpandableImageLayout;
	private ExpandableLayoutListener expandableLayoutListener;
	private int index;

	public ExpandableImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Recycled in the finally block, so the TypedArray is released even if building a child
		// view throws.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandableImageLayout, 0, 0);

		try
		{
			Drawable expandingImage = typedArray.getDrawable(R.styleable.ExpandableImageLayout_defaultImage);
			String copyRightsText = typedArray.getString(R.styleable.ExpandableImageLayout_imageCopyrights);

			density = getContext().getResources().getDisplayMetrics().density; 

			mExpandingImageView = new ImageView(context);
			// The image fills the tile and FIT_XY stretches it, so it follows every size change
			// the animations make to this layout.
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);	

			mExpandingImageView.setLayoutParams(imageLayoutParams);
			mExpandingImageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			// Clicks on the image, not on the layout itself, drive the state machine.
			mExpandingImageView.setOnClickListener(this);

			// A missing defaultImage attribute gives null, which this overload ignores, leaving
			// the image empty.
			resetDefault(expandingImage);

			// At density 2.0 this is 10 px, giving 10 px margins and 5 px vertical padding on the
			// label.
			int fiveDp = (int) (5 * density);

			mCopyrightsTextView = new TextView(context);
			RelativeLayout.LayoutParams copyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);	

			copyLayoutParams.setMargins(0,  fiveDp, fiveDp, fiveDp);
			copyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			copyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			mCopyrightsTextView.setLayoutParams(copyLayoutParams);
			mCopyrightsTextView.setText(copyRightsText);
			mCopyrightsTextView.setTextColor(Color.WHITE);
			mCopyrightsTextView.setPadding(fiveDp, fiveDp/2, fiveDp, fiveDp/2);
			mCopyrightsTextView.setBackgroundResource(R.drawable.rounded_semi_trans_bg_cr);

			mCopyrightsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			// The label stays hidden until an expansion finishes.
			mCopyrightsTextView.setVisibility(View.INVISIBLE);

			// The image is added first, so the label draws on top of it.
			addView(mExpandingImageView);
			addView(mCopyrightsTextView);

		} finally {
			typedArray.recycle();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Taps never ask for a transition, so a tap reveal is immediate and notifies the listener
		// at once.
		onClick(false);
	}

	/**
	 * showTransition matters only in READY_TO_SHOW: true gives the cross-fade reveal and skips
	 * onLayoutShown, false swaps the image and notifies.
	 */
	public void onClick(boolean showTransition)
	{
		switch (status)
		{
		case COLLAPSED:
			// Raises this tile above its siblings so it draws over them while it grows.
			this.bringToFront();
			Utilities.playSound(getContext(), "rip.wav");
			expand();
			// Status flips as soon as the animation starts, not when it ends, so a tap during the
			// animation takes the EXPANDED branch.
			status = ExpandableImageViewStatus.EXPANDED;
			break;

		case EXPANDED:
			Utilities.playSound(getContext(), "rip.wav");
			collapse(getOriginalHeight(), getOriginalWidth());
			status = ExpandableImageViewStatus.COLLAPSED;
			break;
		case READY_TO_SHOW:
			// A revealed tile becomes COLLAPSED, so its next tap expands it.
			status = ExpandableImageViewStatus.COLLAPSED;
			Utilities.playSound(getContext(), "open_image.wav");

			if (getNextExpandableImageLayout() != null)
			{
				// For a chain A, B, C, showing A makes B READY_TO_SHOW and fully opaque and C half
				// transparent; below API 11 only B's status changes.
				getNextExpandableImageLayout().setStatus(ExpandableImageViewStatus.READY_TO_SHOW);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					getNextExpandableImageLayout().setAlpha(1.0f);
					if (getNextExpandableImageLayout().getNextExpandableImageLayout() != null)
						getNextExpandableImageLayout().getNextExpandableImageLayout().setAlpha(0.5f);
				}
			}
			// With a null or empty asset name, the state change, sound and chain update still
			// happen but the image stays as it was.
			if (getImageAssetName() != null && getImageAssetName().length() > 0)
				setImageDrawableFromAssets(getImageAssetName(), showTransition);
			if (!showTransition && getExpandableLayoutListener() != null)
				getExpandableLayoutListener().onLayoutShown(getIndex());
			break;
		// Plays a sound only; the status does not change.
		case HIDDEN:
			Utilities.playSound(getContext(), "access_denied.wav");
			break;
		}
	}

	/**
	 * An id of zero or less leaves the image as it is; the coin overlay is removed either way,
	 * unlike the Drawable overload.
	 */
	public void resetDefault(int id)
	{
		if (id > 0)
			mExpandingImageView.setImageResource(id);
		if (mWonCoinImgView != null)
		{
			removeView(mWonCoinImgView);
			mWonCoinImgView = null;
		}
	}
	public void resetDefault(Drawable drawable)
	{
		if (drawable != null)
			mExpandingImageView.setImageDrawable(drawable);
	}

	/**
	 * The listener is notified before the animation starts.
	 */
	public void expand()
	{

		if (getExpandableLayoutListener() != null)
		{
			getExpandableLayoutListener().onLayoutExpanded(this);
		}

		// Target is the parent's current pixel size; at density 2 a parent 960 px tall gives a 480
		// ms animation.
		final int targetHeight = ((RelativeLayout) getParent()).getHeight();
		final int targetWidth = ((RelativeLayout) getParent()).getWidth();

		Animation expandAnimation = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				int newHeight = (int) (targetHeight * interpolatedTime);
				int newWidth = (int) (targetWidth * interpolatedTime);
				// Each side only grows: a side already at least the interpolated size is left as
				// it is.
				if (getLayoutParams().height < newHeight)
					getLayoutParams().height = newHeight;
				if (getLayoutParams().width < newWidth)
					getLayoutParams().width = newWidth;
				requestLayout();
			}

			@Override
			public void initialize(int width, int height, int parentWidth, int parentHeight) {
				super.initialize(width, height, parentWidth, parentHeight);
			}

			// Tells the framework that this animation changes the view's layout bounds.
			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		expandAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				bringToFront();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The label appears once the tile is fully grown.
				mCopyrightsTextView.setVisibility(View.VISIBLE);
			}
		});
		// Expansion speed of 1dp/ms
		expandAnimation.setDuration((int) (targetHeight / density));
		startAnimation(expandAnimation);
	}


	public void collapse()
	{
		collapse(getOriginalHeight(), getOriginalWidth());
	}
	/**
	 * Shrinks from the parent's size, not from the tile's current size, down to origHt by origWt.
	 */
	private void collapse(int origHt, int origWt)
	{
		final int initialHeight = ((RelativeLayout) getParent()).getHeight();
		final int initialWidth = ((RelativeLayout) getParent()).getWidth();

		// Distance to shrink, e.g. parent 960 px and original 120 px give 840 px; at
		// interpolatedTime 0.5 the height is 960 - 420 = 540, and at density 2 the collapse lasts
		// 420 ms.
		final int targetHeight = initialHeight - origHt;
		final int targetWidth = initialWidth - origWt;

		Animation collapseAnimation = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				int newHeight = (int) (targetHeight * interpolatedTime);
				int newWidth = (int) (targetWidth * interpolatedTime);
				// Unlike expand, both sides are set on every frame, so a tile smaller than its
				// parent jumps to the parent's size on the first frame.
				getLayoutParams().height = initialHeight - newHeight;
				getLayoutParams().width = initialWidth - newWidth;
				requestLayout();
			}

			@Override
			public void initialize(int width, int height, int parentWidth, int parentHeight) {
				super.initialize(width, height, parentWidth, parentHeight);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The label hides as soon as shrinking begins.
				mCopyrightsTextView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The listener is told only after the tile has reached its original size.
				if (getExpandableLayoutListener() != null)
				{
					getExpandableLayoutListener().onLayoutCollapsed(ExpandableImageLayout.this);
				}
			}
		});
		// Collapse speed of 1dp/ms
		collapseAnimation.setDuration((int) (targetHeight / density));
		startAnimation(collapseAnimation);
	}

	/**
	 * Null or empty text keeps the current label; any exception is swallowed.
	 */
	public void setImageCopyrightsText(String copyrightsText)
	{
		try 
		{
			if (copyrightsText != null && copyrightsText.length() >= 1)
			{
				mCopyrightsTextView.setText(copyrightsText);
			}

		} 
		catch (Exception e) { }
	}

	/**
	 * Decodes the named asset into a Drawable; on IOException the trace is printed and the image
	 * stays unchanged.
	 */
	public void setImageDrawableFromAssets(final String fileName, boolean showAnimation)
	{
		try 
		{
			if (fileName != null && fileName.length() >= 1)
			{
				InputStream stream = getContext().getAssets().open(fileName);
				final Drawable d = Drawable.createFromStream(stream, null);
				stream.close();
				if (showAnimation)
				{
					// The overlay is a 30 dp square set 5 dp in from the bottom-right corner.
					int imgSize = Utilities.convertDpToPixel(getContext(), 30);
					int margin = Utilities.convertDpToPixel(getContext(), 5);
					mWonCoinImgView = new ImageView(getContext());
					RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(imgSize,
							imgSize);

					imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					imageLayoutParams.setMargins(0, 0, margin, margin);

					mWonCoinImgView.setLayoutParams(imageLayoutParams);
					mWonCoinImgView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
					mWonCoinImgView.setImageResource(R.drawable.number_2);

					addView(mWonCoinImgView);

					// The overlay scales from 10% to full size while fading in, both over 800 ms,
					// and fillAfter holds the end state.
					Animation coinPopUpAnimation = getScaleAnimation(0.1f, 1f);
					coinPopUpAnimation.setDuration(800);

					Animation newImageShowAnimation = getAlphaAnimation(0f, 1f);
					newImageShowAnimation.setDuration(800);
					newImageShowAnimation.setFillAfter(true);

					// True makes the scale and fade share one interpolator.
					AnimationSet showCoinAnimationSet = new AnimationSet(true);
					showCoinAnimationSet.setFillEnabled(true);
					showCoinAnimationSet.addAnimation(coinPopUpAnimation);
					showCoinAnimationSet.addAnimation(newImageShowAnimation);
					showCoinAnimationSet.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {}

						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {
							// When the overlay animation ends, the finished transition drawable
							// gives way to the plain decoded image.
							mExpandingImageView.setImageDrawable(d);
						}

					});
					mWonCoinImgView.startAnimation(showCoinAnimationSet);

					// cross-fade from the current image to the new one
					final Drawable[] backgroundDrawables = new Drawable[] {mExpandingImageView.getDrawable(), d};
					TransitionDrawable tr = new TransitionDrawable(backgroundDrawables);

					mExpandingImageView.setImageDrawable(tr);
					tr.startTransition(800);

				}
				else
				{
					mExpandingImageView.setImageDrawable(d);
				}
			}


		} 
		catch (IOException e) { 
			e.printStackTrace();
		}

	}

	/**
	 * Reloads without animation only tiles already revealed, COLLAPSED or EXPANDED, that have an
	 * asset name.
	 */
	public void refreshExpandingImageView()
	{
		if (mExpandingImageView != null && getStatus() != ExpandableImageViewStatus.READY_TO_SHOW && getStatus() != ExpandableImageViewStatus.HIDDEN)
			if (getImageAssetName() != null)
				setImageDrawableFromAssets(getImageAssetName(), false);
	}

	/**
	 * Scaling pivots on the view's centre, and fillAfter keeps the final scale once the animation
	 * ends.
	 */
	private Animation getScaleAnimation(float fromSize, float toSize)
	{
		Animation enlargeOrShrinkerAnimation = new ScaleAnimation(fromSize, toSize, fromSize, toSize, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		enlargeOrShrinkerAnimation.setFillEnabled(true);
		enlargeOrShrinkerAnimation.setFillAfter(true);
		return enlargeOrShrinkerAnimation;
	}

	/**
	 * fillAfter keeps the final alpha after the fade ends.
	 */
	private Animation getAlphaAnimation(float fromAlpha, float toAlpha)
	{
		Animation blinkerAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		blinkerAnimation.setFillEnabled(true);
		blinkerAnimation.setFillAfter(true);
		return blinkerAnimation;
	}
	public ExpandableImageViewStatus getStatus() {
		return status;
	}

	/**
	 * Sets the state directly, with no sound, animation or listener call.
	 */
	public void setStatus(ExpandableImageViewStatus status) {
		this.status = status;
	}

	public int getOriginalHeight() {
		return originalHeight;
	}

	public void setOriginalHeight(int originalHeight) {
		this.originalHeight = originalHeight;
	}

	public int getOriginalWidth() {
		return originalWidth;
	}

	public void setOriginalWidth(int originalWidth) {
		this.originalWidth = originalWidth;
	}

	public String getImageAssetName() {
		return imageAssetName;
	}

	public void setImageAssetName(String imageAssetName) {
		this.imageAssetName = imageAssetName;
	}

	public ExpandableImageLayout getNextExpandableImageLayout() {
		return nextExpandableImageLayout;
	}

	/**
	 * Pass null to end the chain; a READY_TO_SHOW tile then only reveals itself.
	 */
	public void setNextExpandableImageLayout(
			ExpandableImageLayout nextExpandableImageLayout) {
		this.nextExpandableImageLayout = nextExpandableImageLayout;
	}

	public ExpandableLayoutListener getExpandableLayoutListener() {
		return expandableLayoutListener;
	}

	public void setExpandableLayoutListener(
			ExpandableLayoutListener expandableLayoutListener) {
		this.expandableLayoutListener = expandableLayoutListener;
	}

	/**
	 * Index reported to the listener through onLayoutShown.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
