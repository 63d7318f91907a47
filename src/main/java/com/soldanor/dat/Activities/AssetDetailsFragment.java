/*
 * Inflates fragment_asset_list and binds its RecyclerView, in a vertical LinearLayoutManager, to a
 * clsAsset_ListAdapter over the asset list handed to the constructor, with the fragment itself
 * also passed to the adapter.
 */
package com.soldanor.dat.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldanor.dat.Adapters.clsAsset_ListAdapter;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of assets through clsAsset_ListAdapter, in layout fragment_asset_list.
 */
public class AssetDetailsFragment extends Fragment {

    private List<clsValidateAssetResponse.AssetDataModelBean> lstAsset = new ArrayList<>();

    /**
     * Leaves lstAsset as an empty list; the framework calls this constructor when it recreates the
     * fragment.
     */
    public AssetDetailsFragment() {
    }

    public AssetDetailsFragment(List<clsValidateAssetResponse.AssetDataModelBean> assets) {
        // Keeps the caller's list object, not a copy, so the adapter and the caller share the same
        // list.
        lstAsset = assets;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asset_list, container, false);
        // The layout's list is the RecyclerView that ScanActivity's popup also fills.
        RecyclerView recy_assets = view.findViewById(R.id.recy_assets);
        recy_assets.setLayoutManager(new LinearLayoutManager(getContext()));
        recy_assets.setAdapter(new clsAsset_ListAdapter(lstAsset, this));
        return view;
    }
}
