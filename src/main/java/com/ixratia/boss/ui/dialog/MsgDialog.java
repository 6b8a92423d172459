/*
 * Wraps one translucent AlertDialog that several show variants fill with different layouts and
 * texts. Each instance keeps a single Dialog and a single inflated content view with its
 * ViewHolder tag. The first show call decides which layout gets inflated, and later calls of any
 * variant reuse that same view. Every variant does nothing while the dialog is already showing,
 * and it does nothing when the context is a finishing Activity. The left or close button dismisses
 * the dialog, while the right-button listener belongs to the caller and must call dismiss() itself
 * if the dialog should close.
 */
package com.ixratia.boss.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;

@SuppressLint("InflateParams")
public class MsgDialog {
	/**
	 * Layout modes for the seven-argument show. typeSingle moves the text into contentTop and
	 * hides content, while typeDouble hides content with INVISIBLE so it still takes space.
	 */
	public final static int typeSingle = 1;
	public final static int typeDouble = 2;

	private Dialog  dialog;
	private Context context;
	private ViewHolder views;
	private View       contentView;

	/**
	 * Choose which view id showDeleteDialog gives its action button. These are static but not
	 * final, so assigning to them changes the matching for every instance.
	 */
	public static int actionDelete  = 0;
	public static int actionNetwork = 1;

	/**
	 * Does nothing when no dialog was ever created or the dialog is already hidden, so button
	 * handlers may call it freely.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public MsgDialog(Context context) {
		this.context = context;
	}

	public void show(String msg, View.OnClickListener rightListener) {
		// The same guard opens every variant, so none of them shows a dialog for a null context or
		// an Activity that is finishing.
		if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
			}
			if (!dialog.isShowing()) {
				// setContentView runs after show() so the AlertDialog's own layout, installed
				// while the dialog is first shown, does not replace contentView.
				dialog.show();
				// The layout is inflated once. Later calls fetch the same ViewHolder from the
				// view's tag instead of looking the views up again.
				if (contentView == null) {
					views = new ViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);

					views.title = (TextView) contentView.findViewById(R.id.msg_title);
					views.image = (ImageView) contentView.findViewById(R.id.msg_img);
					views.content = (TextView) contentView.findViewById(R.id.msg_content);
					views.leftButton = (TextView) contentView.findViewById(R.id.msg_left);
					views.rightButton = (TextView) contentView.findViewById(R.id.msg_right);
					views.contentTop = (TextView) contentView.findViewById(R.id.msg_content_top);

					contentView.setTag(views);
				} else {
					views = (ViewHolder) contentView.getTag();
				}
				Window window = dialog.getWindow();
				if (window != null) {
					window.setContentView(contentView);

					// Only the message and the two buttons stay visible. The right button keeps
					// whatever text the layout or an earlier call gave it.
					views.title.setVisibility(View.GONE);
					views.image.setVisibility(View.GONE);
					views.content.setText(msg);
					views.content.setVisibility(View.VISIBLE);
					views.contentTop.setVisibility(View.GONE);
					views.leftButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					views.rightButton.setOnClickListener(rightListener);
				}
			}
		}
	}

	public void show(String title, String content, String leftBtn, int img, View.OnClickListener rightListener, int type) {
		// Passes a null rightBtn. With typeSingle that hides the right button, because
		// TextUtils.isEmpty(null) is true. With typeDouble the button stays visible with no text.
		show(title, content, leftBtn, null, img, rightListener, type);
	}

	public void show(String title, String content, String leftBtn, String rightBtn, int img, View.OnClickListener rightListener, int type) {
		if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
			}
			if (!dialog.isShowing()) {
				dialog.show();
				if (contentView == null) {
					views = new ViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);

					views.title = (TextView) contentView.findViewById(R.id.msg_title);
					views.image = (ImageView) contentView.findViewById(R.id.msg_img);
					views.content = (TextView) contentView.findViewById(R.id.msg_content);
					views.leftButton = (TextView) contentView.findViewById(R.id.msg_left);
					views.rightButton = (TextView) contentView.findViewById(R.id.msg_right);
					views.contentTop = (TextView) contentView.findViewById(R.id.msg_content_top);

					contentView.setTag(views);
				} else {
					views = (ViewHolder) contentView.getTag();
				}
				Window window = dialog.getWindow();
				if (window != null) {
					window.setContentView(contentView);

					views.title.setText(title);
					views.title.setVisibility(View.VISIBLE);
					views.content.setText(content);
					views.leftButton.setText(leftBtn);
					// Zero or negative ids leave the image as the layout or an earlier call set
					// it, and the typeSingle path does not change its visibility either.
					if (img > 0) {
						views.image.setImageResource(img);
					}
					views.leftButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});

					// For any type other than typeSingle or typeDouble, contentTop and the right
					// button keep their previous state, and content stays visible with the text
					// set above.
					if (type == typeSingle) {
						views.contentTop.setText(content);
						views.contentTop.setVisibility(View.VISIBLE);
						views.content.setVisibility(View.GONE);
						views.rightButton.setText(rightBtn);
						views.rightButton.setVisibility(TextUtils.isEmpty(rightBtn) ? View.GONE : View.VISIBLE);
						views.rightButton.setOnClickListener(rightListener);
						views.rightButton.setTextColor(context.getResources().getColor(R.color.c_262A2F));
					} else if (type == typeDouble) {
						views.contentTop.setText(content);
						views.contentTop.setVisibility(View.VISIBLE);
						views.content.setVisibility(View.INVISIBLE);
						views.rightButton.setText(rightBtn);
						views.rightButton.setVisibility(View.VISIBLE);
						views.rightButton.setOnClickListener(rightListener);
						views.image.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void show(String rightBtn, int imgId, View.OnClickListener rightListener) {
		if (context != null && !(context instanceof Activity && ((Activity
				) context).isFinishing())) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
			}
			if (!dialog.isShowing()) {
				dialog.show();
				if (contentView == null) {
					views = new ViewHolder();
					// Uses the push-prompt layout, the only one that fills closeButton. Its holder
					// has no title or content views.
					contentView = LayoutInflater.from(context).inflate(R.layout.dialog_open_push, null);
					views.closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
					views.image = (ImageView) contentView.findViewById(R.id.iv_content);
					views.rightButton = (TextView) contentView.findViewById(R.id.tv_open_push);
					contentView.setTag(views);
				} else {
					views = (ViewHolder) contentView.getTag();
				}
				Window window = dialog.getWindow();
				if (window != null) {
					window.setContentView(contentView);
					views.rightButton.setText(rightBtn);

					if (imgId > 0) {
						views.image.setImageResource(imgId);
					}
					views.closeButton.setOnClickListener(new View.OnClickListener
							() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					views.rightButton.setOnClickListener(rightListener);
				}
			}
		}
	}

	public void show(String msg, String rightBtn, View.OnClickListener rightListener) {
		if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
			}
			if (!dialog.isShowing()) {
				dialog.show();
				if (contentView == null) {
					views = new ViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);

					views.title = (TextView) contentView.findViewById(R.id.msg_title);
					views.image = (ImageView) contentView.findViewById(R.id.msg_img);
					views.content = (TextView) contentView.findViewById(R.id.msg_content);
					views.leftButton = (TextView) contentView.findViewById(R.id.msg_left);
					views.rightButton = (TextView) contentView.findViewById(R.id.msg_right);
					views.contentTop = (TextView) contentView.findViewById(R.id.msg_content_top);

					contentView.setTag(views);
				} else {
					views = (ViewHolder) contentView.getTag();
				}
				Window window = dialog.getWindow();
				if (window != null) {
					window.setContentView(contentView);

					views.title.setVisibility(View.GONE);
					views.image.setVisibility(View.GONE);
					views.content.setText(msg);
					views.content.setVisibility(View.VISIBLE);
					views.contentTop.setVisibility(View.GONE);
					// The left button is made visible again explicitly, because showSimpleDialog
					// hides it on the same shared view.
					views.leftButton.setVisibility(View.VISIBLE);
					views.leftButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					views.rightButton.setText(rightBtn);
					views.rightButton.setVisibility(View.VISIBLE);
					views.rightButton.setOnClickListener(rightListener);
				}
			}
		}
	}

	public void showUpdateDialog(String updateMsg, View.OnClickListener rightListener) {
		if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
			}
			if (!dialog.isShowing()) {
				dialog.show();
				if (contentView == null) {
					views = new ViewHolder();
					// The update layout fills only content and the two buttons in the holder. The
					// holder's other fields stay null.
					contentView = LayoutInflater.from(context).inflate(R.layout.dialog_new_version, null);

					views.content = (TextView) contentView.findViewById(R.id.tv_update_content);
					views.leftButton = (TextView) contentView.findViewById(R.id.bt_cancel);
					views.rightButton = (TextView) contentView.findViewById(R.id.bt_update);

					contentView.setTag(views);
				} else {
					views = (ViewHolder) contentView.getTag();
				}
				Window window = dialog.getWindow();
				if (window != null) {
					window.setContentView(contentView);
					views.content.setText(updateMsg);
					views.leftButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					views.rightButton.setOnClickListener(rightListener);
				}
			}
		}
	}

	/**
	 * @param action     此方法只复用于删除和网络切换，为区别用
	 */
	public void showDeleteDialog(View.OnClickListener btnOnclick, String msg, String actionName, int action) {
		if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
			}
			if (!dialog.isShowing()) {
				dialog.show();
				if (contentView == null) {
					views = new ViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_delete, null);

					views.leftButton = (TextView) contentView.findViewById(R.id.dialog_cancel);
					views.rightButton = (TextView) contentView.findViewById(R.id.dialog_action);
					views.content = (TextView) contentView.findViewById(R.id.msg_content);

					contentView.setTag(views);
				} else {
					views = (ViewHolder) contentView.getTag();
				}
				Window window = dialog.getWindow();
				if (window != null) {
					window.setContentView(contentView);
					views.content.setText(msg);
					views.rightButton.setText(actionName);
					// The right button's id is replaced so that one shared listener can tell the
					// actions apart with view.getId(). For example, action 1 gives the id
					// dialog_action_network. Other values keep the layout's id, or the id set by
					// an earlier call.
					if (action == actionDelete) {
						views.rightButton.setId(R.id.dialog_action_delete);
					} else if (action == actionNetwork) {
						views.rightButton.setId(R.id.dialog_action_network);
					}
					views.leftButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					views.rightButton.setOnClickListener(btnOnclick);
				}
			}
		}
	}

	public void showSimpleDialog(String msg, String rightBtn, View.OnClickListener rightListener) {
		// An empty title follows the isEmpty branch below and hides the title row.
		showSimpleDialog("", msg, rightBtn, rightListener);
	}

	public void showSimpleDialog(String title, String msg, String rightBtn, View.OnClickListener rightListener) {
		if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
			if (dialog == null) {
				dialog = new AlertDialog.Builder(context, R.style.Translucent).create();
			}
			if (!dialog.isShowing()) {
				dialog.show();
				if (contentView == null) {
					views = new ViewHolder();
					contentView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_simple, null);

					views.title = (TextView) contentView.findViewById(R.id.msg_title);
					views.image = (ImageView) contentView.findViewById(R.id.msg_img);
					views.content = (TextView) contentView.findViewById(R.id.msg_content);
					views.leftButton = (TextView) contentView.findViewById(R.id.msg_left);
					views.rightButton = (TextView) contentView.findViewById(R.id.msg_right);
					views.contentTop = (TextView) contentView.findViewById(R.id.msg_content_top);

					contentView.setTag(views);
				} else {
					views = (ViewHolder) contentView.getTag();
				}
				Window window = dialog.getWindow();
				if (window != null) {
					window.setContentView(contentView);
					if (TextUtils.isEmpty(title)) {
						views.title.setVisibility(View.GONE);
					} else {
						views.title.setVisibility(View.VISIBLE);
						views.title.setText(title);
					}
					views.image.setVisibility(View.GONE);
					views.content.setText(msg);
					// The only action is the right button. Its listener must close the dialog,
					// since no handler here dismisses it.
					views.leftButton.setVisibility(View.GONE);
					views.rightButton.setText(rightBtn);
					views.rightButton.setOnClickListener(rightListener);
				}
			}
		}

	}

	/**
	 * Holds the looked-up views of whichever layout was inflated. Fields that the layout's lookup
	 * code never assigns stay null.
	 */
	private class ViewHolder {
		TextView title;
		TextView content;
		TextView leftButton;
		TextView rightButton;
		ImageView image;

		TextView contentTop;//置于content之上的提示消息
		ImageView closeButton;
	}

}
