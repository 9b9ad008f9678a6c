/*
 * Binds options to a RecyclerView of clickable text items and keeps the chosen item positions in a
 * list sorted in ascending order. Each item's click handler edits the shared selection list
 * directly and then rebinds every item, so each item's selected look follows that list. In mode 1,
 * picking a new item replaces a single earlier choice; in any other mode, choices accumulate.
 */
package com.melsanor.melsanor_live_sdk.widget.answerQuestion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.melsanor_live_sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.VH> {

    static class VH extends RecyclerView.ViewHolder {

        private TextView tvContent;

        private RecyclerView.Adapter adapter;

        VH(View itemView, OptionAdapter adapter) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_option_content);
            this.adapter = adapter;
        }

        void populate(final OptionEntity data, final List<Integer> selectList, final int position, final int questionMode) {
            boolean isSelect = selectList.contains(position);
            tvContent.setText(data.getContent());
            tvContent.setSelected(isSelect);

            tvContent.setOnClickListener(v -> {
                if (tvContent.isSelected()) {
                    // The cast makes remove match by value; without it the int would be read as an
                    // index and a different entry would be removed.
                    selectList.remove((Object) position);
                } else {
                    // Single-choice mode: with one item already chosen, tapping another item
                    // replaces it instead of adding a second choice.
                    if (questionMode == 1 && selectList.size() == 1) {
                        selectList.clear();
                    }
                    selectList.add(position);
                    // Keeps positions ascending whatever the click order; for example, tapping 2
                    // then 0 gives [0, 2].
                    Collections.sort(selectList);
                }

                // Rebinds every item so that a replaced single choice also loses its selected
                // look.
                adapter.notifyDataSetChanged();
            });
        }

    }

    /**
     * 数据源
     */
    private List<OptionEntity> list;

    /**
     * 当前选择的答案
     **/
    private List<Integer> selectedList = new ArrayList<>();

    /**
     * 答题模式 1单选, 其他多选
     **/
    private int questionType = 1;

    public OptionAdapter(List<OptionEntity> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_option, parent, false);
        return new VH(view, this);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.populate(list.get(position), selectedList, position, questionType);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void resetSelect() {
        selectedList.clear();
    } 

    /**
     * Returns the live list, not a copy, so a caller that changes it changes the adapter's
     * selection.
     */
    public List<Integer> getSelectedList() {
        return selectedList;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
