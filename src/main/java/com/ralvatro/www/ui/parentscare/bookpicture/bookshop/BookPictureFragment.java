package com.ralvatro.www.ui.parentscare.bookpicture.bookshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvatro.www.R;

/** The picture book shop page. */
public class BookPictureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.care_empty_page, container, false);
        // TODO(books): no catalogue of picture books exists in the cloud SDK or the backend yet.
        view.setText(R.string.care_book_shop_empty);
        return view;
    }
}
