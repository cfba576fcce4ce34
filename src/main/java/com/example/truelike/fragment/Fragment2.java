/*
 * Shows the photos in the image folder as a grid of thumbnails and lets the user mark and delete
 * them. imageList and marked are the shared state. refreshImgeList reloads the folder and drops
 * marks for files that are gone, and taps toggle a mark only in selection mode. Delete removes
 * each marked file and its record before leaving selection mode and reloading. update() pushes the
 * state to the adapter and the delete button, skipping either while it is null.
 */
package com.example.truelike.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.truelike.util.FileUtil;
import com.example.truelike.util.TableDownloadFileInfoUtil;

import com.tpoperator.maxsafe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The gallery of the downloaded one-key photos. In selection mode taps mark photos and the delete
 * button removes the marked files and their records, then message 1 puts the bar back to "select".
 * Every public method works before the view exists.
 */
public class Fragment2 extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	public ArrayList<File> imageList = new ArrayList<File>();
	public Set<File> marked = new HashSet<File>();
	private boolean isSelect = false;
	private Handler handler;
	private BaseAdapter adapter;
	private Button deleteButton;

	public Fragment2(Handler handler) {
		this.handler = handler;
		// The folder is already read here, so imageList is filled before onCreateView. marked is
		// an initialised field and so exists when refreshImgeList calls retainAll.
		refreshImgeList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		GridView grid = (GridView) view.findViewById(R.id.gallery_grid);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		deleteButton = (Button) view.findViewById(R.id.gallery_delete);
		deleteButton.setOnClickListener(this);
		// Applies the current selection state to the new button, since setSelect may have run
		// before the view existed.
		update();
		return view;
	}

	/** Reads the photo folder again, newest first. */
	public void refreshImgeList() {
		imageList.clear();
		File[] files = new File(FileUtil.IMAGE_FILE_PATH).listFiles();
		if (files != null) {
			imageList.addAll(Arrays.asList(files));
			// Sorted by path in descending order, since File compares path names.
			Collections.sort(imageList, Collections.reverseOrder());
		}
		// Marks for files no longer in the folder are dropped, so a later delete only touches
		// listed files.
		marked.retainAll(imageList);
		update();
	}

	public void initSelct() {
		setCancer();
	}

	public void setSelect() {
		isSelect = true;
		update();
	}

	public void selectAll() {
		// Outside selection mode, select-all does nothing.
		if (isSelect) {
			marked.addAll(imageList);
			update();
		}
	}

	public void setCancer() {
		isSelect = false;
		marked.clear();
		update();
	}

	private void update() {
		if (adapter != null) adapter.notifyDataSetChanged();
		if (deleteButton != null) deleteButton.setVisibility(isSelect ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isSelect) {
			File file = imageList.get(position);
			// Toggles the mark: remove returns false when the file was not marked, and only then
			// is it added.
			if (!marked.remove(file)) marked.add(file);
			update();
		}
	}

	@Override
	public void onClick(View v) {
		TableDownloadFileInfoUtil util = new TableDownloadFileInfoUtil(getActivity());
		// Each marked file is deleted from storage along with its record matched by localname
		// equal to the file name.
		for (File file : marked) {
			file.delete();
			util.delete("localname", file.getName());
		}
		// setCancer clears marked and leaves selection mode before the reload, and message 1 is
		// sent last, so the bar switches back only after the list is current.
		setCancer();
		refreshImgeList();
		handler.sendEmptyMessage(1);
	}

	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(getActivity());
				image.setLayoutParams(new AbsListView.LayoutParams(200, 200));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setPadding(8, 8, 8, 8);
			}
			File file = imageList.get(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at one eighth of width and height, e.g. a 4000x3000 photo becomes 500x375. A
			// file that cannot be decoded yields null and an empty cell.
			options.inSampleSize = 8;
			image.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
			// Marked files get a blue background behind the padded image and others a transparent
			// one, which also clears the colour on recycled views.
			image.setBackgroundColor(marked.contains(file) ? 0xff0ab2fb : 0x00000000);
			return image;
		}
	}
}
