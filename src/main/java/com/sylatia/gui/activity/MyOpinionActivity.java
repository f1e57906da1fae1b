/*
 * Screen where the user types an opinion and sends it from the options menu. After the views are
 * looked up, a presenter is built once from this view and the application's DataManager. The
 * presenter can then fill the title and the input hint through setTitle and setHint. The send menu
 * item hands the typed text to that presenter, so the presenter must exist before the menu can be
 * used.
 */
package com.sylatia.gui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.presenter.MyOpinionPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.MyOpinionPresenterImpl;
import com.sylatia.viewModels.MyOpinionPageView;

public class MyOpinionActivity extends ActivityBase implements MyOpinionPageView {

    TextView titleText;
    AutoCompleteTextView editText;
	MyOpinionPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public int getMyContentViewResourceId() {
		return R.layout.activity_my_opinion;
	}
	
	@Override
	public void initializeView(Bundle savedInstance) {
		editText = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView_opinion);
        titleText = (TextView) findViewById(R.id.textView_wiki_title);
        // Runs after both views are found, so the fields are already set if the presenter calls
        // setTitle or setHint while it is being built.
        resumePresenter();
	}

	@Override
	protected PresenterBase getPresenter() {
		return presenter;
	}

	@Override
	protected void resumePresenter() {
		if (presenter == null) {
            // The application object is cast to DataManager, so the app must use a DataManager as
            // its Application class or this throws ClassCastException.
            presenter = new MyOpinionPresenterImpl(this, (DataManager)getApplicationContext());
        }		
	}

    @Override
    public void setTitle(String title) {
        // A fixed suffix is appended before display, so a title "X" is shown as "X | 知识文章".
        title += " | 知识文章";
        titleText.setText(title);
    }

    @Override
    public void setHint(String hint) {
        editText.setHint(hint);
    }

    @Override
    public void navigateToLogin() {
        startActivity(LoginActivity.getIntent(this));
    }
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_opinion, menu);
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the send item is consumed; every other item returns false so normal menu handling
		// can still run.
		boolean result = false;
    	switch(item.getItemId()){
		case R.id.send:
			// The text is passed exactly as typed, with no trimming or empty check in this class.
			presenter.send(editText.getText().toString());
			result = true;
			break;
		default:
			break;
		}
		return result;
    }
	
}
