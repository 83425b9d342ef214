/*
 * Shows a list of Solution objects as RecyclerView rows. Each row shows its key in bold after a
 * localized label, plus the solution text. A click on a row hands that Solution to the listener
 * given to the constructor. The list itself is stored, not copied, so rows show whatever the list
 * holds when they are bound.
 */
package com.telteria.caesardecryptor.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.Solution;
import com.telteria.caesardecryptor.dialogs.PossibleSolutionsBottomSheet;

import java.util.List;

public class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.ViewHolder> {

    private List<Solution> solutionList;
    /**
     * Used only to read the localized key label while binding rows.
     */
    private Context context;
    private PossibleSolutionsBottomSheet.SolutionSelectedListener solutionSelectedListener;

    public SolutionAdapter(Context context, List<Solution> solutionList,
                           PossibleSolutionsBottomSheet.SolutionSelectedListener solutionSelectedListener){
        this.context = context;
        this.solutionList = solutionList;
        this.solutionSelectedListener = solutionSelectedListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.solution_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so that the click lambda below reports the solution bound at this
        // position.
        final Solution solution = solutionList.get(position);

        //set key
        holder.keyText.setText(Html.fromHtml(context.getResources().getString(R.string.key) + ": <b>" + solution.getKey() + "</b>"));

        //set solution text
        holder.textText.setText(solution.getText());

        //listener for clicking on solution
        holder.rootLayout.setOnClickListener(view -> solutionSelectedListener.onSolutionSelected(solution));
    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list, so items added to that list show only after the
        // adapter is notified.
        return solutionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rootLayout;
        TextView keyText;
        TextView textText;

        /**
         * Looks up the three row views once per inflated view, so binding reuses them without
         * searching again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            keyText = itemView.findViewById(R.id.keyText);
            textText = itemView.findViewById(R.id.textText);
        }
    }
}
