/*
 * A bottom sheet with camera, album and cancel choices for changing the head picture. Every tap
 * closes the sheet first, and the two photo choices are then reported to the listener the host
 * passed in.
 */
package com.melsanor.kaoyan.ui.my

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melsanor.kaoyan.R
import kotlinx.android.synthetic.main.dialog_updata_head_layout.*

class ChangeHeadDialog(context: Context, private val block: OnHeadActionListener) : BottomSheetDialog(context), View.OnClickListener {

    init {
        setContentView(R.layout.dialog_updata_head_layout)
        tv_take_pictures.setOnClickListener(this)
        tv_photo_album.setOnClickListener(this)
        tv_updata_cancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Dismissing before the branch check means the cancel view, which matches no branch, just
        // closes the sheet.
        dismiss()
        when (v) {
            tv_take_pictures -> {
                block.onTakePicture()
            }
            tv_photo_album -> {
                block.onChooseAlbum()
            }
        }
    }

    // Implemented by the host. A method runs only after the sheet has already been dismissed.
    interface OnHeadActionListener {
        /**
         * 照相
         */
        fun onTakePicture()

        /**
         * 相册
         */
        fun onChooseAlbum()
    }
}
