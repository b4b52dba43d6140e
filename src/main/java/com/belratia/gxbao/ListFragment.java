/*
 * Shows the saved cards in a SwipeListView through a SwipeAdapter, reloading them from
 * DatabaseAdapter with the search box's current text as the filter. The reload runs when the view
 * is built, after each edit of the box, on resume and whenever the fragment is shown again, so
 * cards added or changed on other screens appear on return. A tapped row opens ContactinfoActivity
 * with the adapter's item, and the add button opens CheckContactActivity.
 */
package com.belratia.gxbao;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belratia.gxbao.view.SwipeListView;

import utility.DatabaseAdapter;
import utility.SwipeAdapter;

/**
 * 名片夹: the saved business cards, filtered by the search box; a row slides left to delete.
 */
public class ListFragment extends Fragment {
	private EditText etSearch;
	private SwipeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View listLayout = inflater.inflate(R.layout.fragment_list, container, false);
		etSearch = (EditText) listLayout.findViewById(R.id.et_contact_search);
		SwipeListView lvContact = (SwipeListView) listLayout.findViewById(R.id.lv_contact);
		adapter = new SwipeAdapter(getActivity());
		// Must come after etSearch is found and the adapter is created, since loadContacts reads
		// the one and fills the other.
		loadContacts();
		lvContact.setAdapter(adapter);
		lvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ContactinfoActivity.class);
				intent.putExtra("contactinfo", adapter.getItem(position));
				startActivity(intent);
			}
		});
		// 添加名片
		listLayout.findViewById(R.id.tv_contact_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CheckContactActivity.class);
				startActivity(intent);
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				loadContacts();
			}
		});
		return listLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadContacts();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			loadContacts();
		}
	}

	private void loadContacts() {
		// An empty box passes the empty string as the filter; the matching is left to
		// queryContactInfo.
		adapter.setListData(DatabaseAdapter.queryContactInfo(getActivity(), etSearch.getText().toString()));
	}
}
