package com.galvivo.module.player.menus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.views.PlayerSelectorDialog;

import java.util.List;

/**
 * Base of the player's list menus: a DialogFragment around PlayerSelectorDialog, so a menu can be
 * opened from a FragmentManager alone. Subclasses give the title and items and act on the pick.
 * Menus whose data does not survive a re-creation (held in static fields) close themselves then.
 */
public abstract class MenuSelectorDialogFragment extends DialogFragment {

    protected abstract String getMenuTitle();

    /**
     * The items to show; null when the menu has nothing to show (it closes then).
     */
    @Nullable
    protected abstract List<PlayerSelectorDialog.SelectorItem> createItems();

    protected abstract void onItemSelected(PlayerSelectorDialog.SelectorItem item);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        PlayerSelectorDialog dialog = new PlayerSelectorDialog(requireContext());
        dialog.setTitle(getMenuTitle());
        List<PlayerSelectorDialog.SelectorItem> items = createItems();
        if (items == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return dialog;
        }
        dialog.setItems(items);
        dialog.setOnSelectListener(this::onItemSelected);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    protected static void showMenu(FragmentManager fm, DialogFragment menu, String tag) {
        if (fm == null || fm.isStateSaved()) {
            return;
        }
        menu.show(fm, tag);
    }
}
