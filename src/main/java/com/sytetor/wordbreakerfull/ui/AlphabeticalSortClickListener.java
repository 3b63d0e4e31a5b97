/*
 * Changes the word results to alphabetical order, or flips the direction if they are already in
 * that order, when its header icon is clicked. It reads and writes the sort state held by
 * solver.adapter and shows the matching icon. Choosing this mode for the first time also hides the
 * two sibling icons. It then asks the adapter to sort again.
 */
package com.sytetor.wordbreakerfull.ui;

import android.view.View;
import android.widget.ImageView;

class AlphabeticalSortClickListener implements View.OnClickListener {

    final WordSolver solver;
    final ImageView imageView;
    final int ascendingIcon;
    final int descendingIcon;
    final ImageView siblingIconOne;
    final ImageView siblingIconTwo;

    AlphabeticalSortClickListener(WordSolver solver, ImageView imageView, int ascendingIcon, int descendingIcon, ImageView siblingIconOne, ImageView siblingIconTwo){

        this.solver = solver;
        this.imageView = imageView;
        this.ascendingIcon = ascendingIcon;
        this.descendingIcon = descendingIcon;
        this.siblingIconOne = siblingIconOne;
        this.siblingIconTwo = siblingIconTwo;

    }

    @Override
    public void onClick(View view) {

        // A repeat click toggles the direction, while a click coming from another mode always
        // starts at DECENDING. Example: from SCORE, one click gives ALPHABETICAL/DECENDING, the
        // next ASCENDING, the next DECENDING again.
        if (solver.adapter.getSortPreference() == ResultsListAdapter.SortPreference.ALPHABETICAL) {
            if (solver.adapter.getSortDirection() == ResultsListAdapter.SortDirection.DECENDING) {
                solver.adapter.setSortDirection(ResultsListAdapter.SortDirection.ASCENDING);

                imageView.setImageResource(ascendingIcon);
            } else {
                solver.adapter.setSortDirection(ResultsListAdapter.SortDirection.DECENDING);

                imageView.setImageResource(descendingIcon);
            }
        } else {
            solver.adapter.setSortPreference(ResultsListAdapter.SortPreference.ALPHABETICAL);
            solver.adapter.setSortDirection(ResultsListAdapter.SortDirection.DECENDING);

            imageView.setImageResource(descendingIcon);

            // Only one of the three sort icons stays visible, so the shown icon marks the active
            // mode.
            imageView.setVisibility(View.VISIBLE);

            siblingIconOne.setVisibility(View.INVISIBLE);
            siblingIconTwo.setVisibility(View.INVISIBLE);
        }

        // This runs on every path, so the list order always matches the preference and direction
        // set above.
        solver.adapter.sortResults();

    }
}
