/*
 * Subclass of SubtitleResultsActivity that wires its fields before the superclass runs and binds
 * views once the layout is set. onCreate puts this activity's notifier in place, runs init_ and
 * super.onCreate, restores the previous notifier, then inflates the layout. Inflating fires
 * onViewChanged, which looks up the views, attaches the close click handler and calls init().
 * init_ creates the preference wrapper, adapter and executor and reads the absolutePath extra,
 * which setIntent re-reads. IntentBuilder_ builds and starts the intent for this activity from a
 * context or either kind of fragment.
 */
package nl.weldatec.subtitle.downloader.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.HashMap;
import java.util.Map;

import nl.weldatec.subtitle.downloader.R;
import nl.weldatec.subtitle.downloader.adapter.SubtitleResultsListAdapter_;
import nl.weldatec.subtitle.downloader.operation.OperationExecutor_;
import nl.weldatec.subtitle.downloader.pref.SharedPrefs_;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@AndroidEntryPoint(SubtitleResultsActivity.class)
public final class SubtitleResultsActivity_ extends Hilt_SubtitleResultsActivity_
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Key for the file-path extra; injectExtras_ and IntentBuilder_.absolutePath write and read the
   * same literal.
   */
  public static final String ABSOLUTE_PATH_EXTRA = "absolutePath";
  /**
   * Notifier owned by this activity; every setContentView overload fires it, which reaches
   * onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Backs getBean and putBean, keyed by class; a class never put yields null, and putting a class
   * again replaces its bean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While this notifier is current, the registerOnViewChangedListener call in init_ registers
    // this activity on it; the previous notifier is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
        .replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so sharedPrefs, the adapter, the executor and absolutePath
    // are already set when the superclass's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating here triggers onViewChanged, so the view fields and init() are not available until
    // this line has run.
    setContentView(R.layout.subtitle_results_screen);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a caller that expects the wrong view type gets a ClassCastException at its
    // own assignment.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    sharedPrefs = new SharedPrefs_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Passes a null root fragment; each getInstance_ call builds a new adapter.
    subtitleResultsListAdapter = SubtitleResultsListAdapter_.getInstance_(this, null);
    operationExecutor = OperationExecutor_.getInstance_(this, null);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any of these ids missing from the layout leaves its field null; the click handler is
    // attached only when the close view exists.
    subtitleResultsView = (ListView) hasViews.internalFindViewById(R.id.subtitleResults);
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    closeResultsScreen = hasViews.internalFindViewById(R.id.closeResultsScreen);
    if (closeResultsScreen != null) {
      closeResultsScreen.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          closeResultsScreen();
        }
      });
    }
    // init() runs after all three view fields are assigned, once per layout change.
    init();
  }

  private void injectExtras_() {
    // With no extras, or no absolutePath key, the field keeps its current value: null on a fresh
    // activity, the old path after setIntent.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("absolutePath")) {
        absolutePath = extras_.getString("absolutePath");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading extras keeps absolutePath in step with the newest intent.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SubtitleResultsActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SubtitleResultsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SubtitleResultsActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SubtitleResultsActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Starts from the support fragment first, then the platform fragment, then an Activity
     * context. A plain context falls back to startActivity, where no request code applies and no
     * result comes back. The support fragment call does not pass lastOptions.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public SubtitleResultsActivity_.IntentBuilder_ absolutePath(String absolutePath) {
      // Stores the path under the same key that injectExtras_ reads and returns the builder for
      // chaining.
      return super.extra("absolutePath", absolutePath);
    }

  }
}
