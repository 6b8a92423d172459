/*
 * Connects a SearchNewsHolder to its inflated row. The constructor looks up the four required
 * child views by id and assigns them to the holder's fields, and unbind nulls them again. A
 * binding can be unbound only once, and the holder's fields stay null afterwards.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.widget.FakeBoldTextView;
import com.ixratia.boss.ui.widget.TagsView;

public class SearchNewsHolder_ViewBinding implements Unbinder {
  private SearchNewsHolder target;

  @UiThread
  public SearchNewsHolder_ViewBinding(SearchNewsHolder target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view has a different class; for example, a
    // plain TextView under tv_title would fail the FakeBoldTextView cast.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", FakeBoldTextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'",
        TextView.class);
    target.kaike_tag = Utils.findRequiredViewAsType(source, R.id.kaike_tag, "field 'kaike_tag'", TagsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNewsHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means any later unbind hits the exception above.
    this.target = null;
    target.imageView = null;
    target.tv_title = null;
    target.tv_description = null;
    target.kaike_tag = null;
  }
}
