package com.fenterex.android.bluelightfilter.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenterex.android.bluelightfilter.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolderTemp extends RecyclerView.ViewHolder {

  public CircleImageView imvTemp;

  public ViewHolderTemp(View itemView) {
    super(itemView);
    // The item layout's imv_temp must be a CircleImageView, or this assignment throws.
    imvTemp = itemView.findViewById(R.id.imv_temp);
  }
}
