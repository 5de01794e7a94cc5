package app.mission.popup;

import com.zalravia.R;

import f.d.a.a.a.d.a_2;

/**
 * 加载更多页脚的资源id
 */
public class LoadMoreFooterIds extends a_2 {

  @Override
  public int b() {
    return R.layout.comment_load_more_foot;
  }

  @Override
  public int f() {
    return R.id.load_more_loading_view;
  }

  @Override
  public int c() {
    return R.id.load_more_load_end_view;
  }

  @Override
  public int d() {
    return R.id.load_more_load_fail_view;
  }
}
