/*
 * A bottom action menu. It puts a white ListView inside a given container, which starts hidden.
 * popUpMenu or popUpMenuRes fills the list and shows the container. Tapping an item, or tapping
 * the container outside the list, hides it again. A chosen item's position goes to the caller's
 * listener.
 */
package com.sylatia.gui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of actions shown in the screen's bottom_dialog container. Choosing an action closes the
 * menu and reports the action's position.
 */
public class BottomPopUpMenu {
    private final Activity activity;
    private final View menuView;
    private final ListView listView;

    public BottomPopUpMenu(Activity activity, View menuView) {
        this.activity = activity;
        this.menuView = menuView;
        listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // The list is added only when menuView can hold children; otherwise the menu shows just
        // menuView itself.
        if (menuView instanceof ViewGroup) {
            ((ViewGroup) menuView).addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A tap outside the list closes the menu.
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });
        menuView.setVisibility(View.GONE);
    }

    /**
     * Resolves each string resource id through the activity, in order, and then shows the menu the
     * same way as popUpMenu.
     */
    public void popUpMenuRes(List<Integer> itemResIds, AdapterView.OnItemClickListener listener) {
        List<String> items = new ArrayList<>();
        for (Integer resId : itemResIds) {
            items.add(activity.getString(resId));
        }
        popUpMenu(items, listener);
    }

    public void popUpMenu(List<String> items, final AdapterView.OnItemClickListener listener) {
        // Each call replaces the adapter and the item listener, so only the latest items and
        // listener are active.
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((android.widget.TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu hides before the listener runs, so the listener may open it again.
                hideMenu();
                if (listener != null)
                    listener.onItemClick(parent, view, position, id);
            }
        });
        menuView.setVisibility(View.VISIBLE);
        // Brings the container in front of its siblings so the menu draws over them.
        menuView.bringToFront();
    }

    public void hideMenu() {
        menuView.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return menuView.getVisibility() == View.VISIBLE;
    }
}
