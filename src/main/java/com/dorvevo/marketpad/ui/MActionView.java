/*
 * FrameLayout that shows the action buttons for one item. createActionButton builds a styled
 * TextView per action id, with its icon above the label, the id as view id and the item marker as
 * tag. showActions replaces any previous content with a new LinearLayout that the ActionBinder
 * fills for the given item, and clearActions empties the view. The showing flag records whether
 * content may have been added, so the next call knows to remove it first.
 */
package com.dorvevo.marketpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.data.ItemMarker;
import com.dorvevo.marketpad.R;

public class MActionView extends FrameLayout {
    /**
     * Fills the button row in showActions; without a binder, showActions adds nothing.
     */
    private ActionBinder binder;

    /**
     * True after showActions until clearActions, even when no binder was set.
     */
    private boolean showing;

    public MActionView(Context context) {
        super(context);
        // A clickable frame consumes taps on its own area instead of letting them reach the
        // parent.
        this.setClickable(true);
    }

    public MActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
    }

    /**
     * Every button gets the same text colour, horizontal centering, pixel text size and minimum
     * width; type then picks the label and top icon.
     */
    public static TextView createActionButton(Context context, int type, ItemMarker itemMarker) {
        TextView actionButton = new TextView(context);
        actionButton.setTextColor(context.getResources().getColor(R.color.action_type_font_color));
        actionButton.setGravity(Gravity.CENTER_HORIZONTAL);
        // The dimension is already converted to pixels, so COMPLEX_UNIT_PX keeps it from being
        // scaled a second time.
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.action_button_text_size));
        actionButton.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.action_button_mix_width));
        // type doubles as the view id, so a click handler can tell actions apart with getId, and
        // the tag carries itemMarker for that same handler.
        actionButton.setId(type);
        // The button never takes focus itself.
        actionButton.setFocusable(false);
        actionButton.setTag(itemMarker);

        switch (type) {
        // Each case sets a string label and a top drawable; the drawables mostly share the id's
        // resource name.
        case R.id.action_type_app_download:
            actionButton.setText(R.string.download);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_app_download), null, null);
            break;
        case R.id.action_type_app_favor:
            actionButton.setText(R.string.favoliten);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_app_favor), null, null);
            break;
        case R.id.action_type_app_unfavor:
            actionButton.setText(R.string.unfavoliten);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_app_unfavor), null, null);
            break;
        case R.id.action_type_app_share:
            actionButton.setText(R.string.share_app);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_app_share), null, null);
            break;
        case R.id.action_type_apk_install:
            actionButton.setText(R.string.install_apk);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_apk_install), null, null);
            break;
        case R.id.action_type_apk_delete:
            actionButton.setText(R.string.delete_apk);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_apk_delete), null, null);
            break;
        case R.id.action_type_sainfo_watch:
            actionButton.setText(R.string.watch_software_info);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_sainfo_watch), null, null);
            break;
        case R.id.action_type_software_open:
            actionButton.setText(R.string.open_software);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_software_open), null, null);
            break;
        case R.id.action_type_software_uninstall:
            actionButton.setText(R.string.uninstall_software);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_software_uninstall), null, null);
            break;
        case R.id.action_type_software_tosdcard:
            actionButton.setText(R.string.software_tosdcard);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_software_tosdcard), null, null);
            break;
        case R.id.action_type_software_tophone:
            actionButton.setText(R.string.software_tophone);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_software_tophone), null, null);
            break;
        case R.id.action_type_software_property:
            actionButton.setText(R.string.manage_app);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_software_property), null, null);
            break;
        case R.id.action_type_software_update:
            actionButton.setText(R.string.updatable);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_software_update), null, null);
            break;
        case R.id.action_type_software_backup:
            actionButton.setText(R.string.back_up);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_software_backup), null, null);
            break;
        case R.id.action_type_dtask_delete:
            actionButton.setText(R.string.dtask_delete);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_dtask_delete), null, null);
            break;
        case R.id.action_type_dtask_retry:
            actionButton.setText(R.string.dtask_retry);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_dtask_retry), null, null);
            break;
        case R.id.action_type_dtask_cancel:
            actionButton.setText(R.string.dtask_cancle);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_dtask_cancel), null, null);
            break;
        case R.id.action_type_update:
            actionButton.setText(R.string.note_update);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_one_month_noupdate), null, null);
            break;
        case R.id.action_type_snew_version_info:
            actionButton.setText(R.string.new_version_info);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_snew_version_info), null, null);
            break;
        case R.id.action_type_sold_version_info:
            actionButton.setText(R.string.old_version_info);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_sold_version_info), null, null);
            break;
        case R.id.action_type_one_month_noupdate:
            actionButton.setText(R.string.one_month_noupdate);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.action_type_one_month_noupdate), null, null);
            break;
        // An unknown type is logged, and the button is still returned with its styling but no text
        // or icon.
        default:
            AppLog.notice("MActionView", "createActionButton unknow type: " + type);

        }
        return actionButton;
    }

    /**
     * removeAllViews runs only when content was shown; the flag is cleared either way.
     */
    public void clearActions() {
        if (showing) {
            removeAllViews();
        }
        showing = false;
    }

    public void showActions(ItemMarker itemMarker) {
        // Old buttons are removed before new ones are built, so repeated calls never stack rows.
        if (showing) {
            removeAllViews();
        }
        showing = true;
        if (binder != null) {
            // A LinearLayout is horizontal by default, so the binder's buttons sit in one row;
            // only the left padding is set.
            LinearLayout container = new LinearLayout(getContext());
            container.setPadding(getResources().
                    getDimensionPixelOffset(R.dimen.action_left_padding), 0, 0, 0);
            // The binder gets this view, the empty container and the item, and the container is
            // added only after binding returns.
            binder.bind(this, container, itemMarker);
            addView(container);
        }
    }

    /**
     * Takes effect on the next showActions; buttons already shown stay as they are.
     */
    public void setActionBinder(ActionBinder binder) {
        this.binder = binder;
    }
}
