/*
 * Builds the drawer as a ListView filled from the nav_drawer_labels array, painting the row held
 * in the static selectedItem with drawer_selected and every other row with drawer_background. A
 * click stores the row, redraws the list and calls MainActivity.displayView, so the hosting
 * activity must be a MainActivity. This selectedItem is a separate field from
 * MainActivity.selectedItem.
 */
package com.wp.blslamicc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The navigation drawer: a list of the screens, with the shown one highlighted.
 */
public class FragmentDrawer extends Fragment {

    /**
     * The highlighted row, -1 for none.
     */
    public static int selectedItem = -1;
    /**
     * Static, so MainActivityTest reads it to check the row colors.
     */
    public static ArrayAdapter<String> adapter;

    public FragmentDrawer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ListView drawerList = (ListView) inflater.inflate(R.layout.fragment_drawer, container, false);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_labels)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // A recycled row may still carry an old color, so each row sets its background
                // either way: with selectedItem 1, row 1 gets drawer_selected and row 0 gets
                // drawer_background.
                row.setBackgroundResource(position == selectedItem ? R.color.drawer_selected : R.color.drawer_background);
                return row;
            }
        };
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = position;
                // Without this, rows already on screen keep their old background until they are
                // rebuilt.
                adapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).displayView(position);
            }
        });
        return drawerList;
    }
}
