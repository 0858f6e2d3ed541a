/*
 * Callback that attaches an empty-state view directly to a list.
 */
package com.mivorio.dev47740.app49275;

import android.view.View;

public interface EmptyViewAttacher {
	public void attachEmptyView(View emptyView);
}
