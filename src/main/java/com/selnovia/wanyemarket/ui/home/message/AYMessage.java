/*
 * Hub screen with three entries: notices, promotions and customer-service chat. A tap opens the
 * matching screen when the user is logged in, and the Login screen otherwise. On every resume it
 * reads four ids from LocalStore into two MessagePoint objects. There is a local and a net id for
 * each of two channels, and a dot is shown for each channel whose two ids differ. NotifyMessage
 * and CXMessage copy the net id into the local key when they open, so a channel's dot is hidden on
 * the next resume after its screen has been visited.
 */
package com.selnovia.wanyemarket.ui.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;

import org.cj.util.LocalStore;

public class AYMessage extends Base implements View.OnClickListener{
	private MessagePoint localPoints = new MessagePoint();
	private MessagePoint netPoints = new MessagePoint();
    
	private ImageView messageOnePoint;
	private ImageView messageTwoPoint;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.msg);
		findViewById(R.id.layout_notice).setOnClickListener(this);
		findViewById(R.id.layout_sale).setOnClickListener(this);
		findViewById(R.id.layout_my).setOnClickListener(this);
	    messageOnePoint = (ImageView)findViewById(R.id.message1_point);
	    messageTwoPoint  = (ImageView)findViewById(R.id.message2_point);
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_ay_message;
	}

	@Override
	public void onClick(View v) {
		// Each of the three entries is gated the same way: a session check picks between the
		// target screen and Login.
		switch (v.getId()) {
		case R.id.layout_notice:
			if(isLoggedIn())
			    startActivity(new Intent(AYMessage.this,NotifyMessage.class));
			else
				startActivity(new Intent(AYMessage.this, Login.class));
			break;
		case R.id.layout_sale:
			if(isLoggedIn())
			    startActivity(new Intent(AYMessage.this,CXMessage.class));
			else
				startActivity(new Intent(AYMessage.this, Login.class));
			break;
		case R.id.layout_my:
			if(isLoggedIn())
			    startActivity(new Intent(AYMessage.this,KfMessage.class));
			else
				startActivity(new Intent(AYMessage.this, Login.class));
			break;
			default:
				break;
		    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fresh objects on each resume keep values from an earlier resume from surviving if a read
		// below throws.
		localPoints = new MessagePoint();
		netPoints = new MessagePoint();
		 try {
				// Missing keys fall back to the given default, so a channel with neither id stored
				// compares equal and shows no dot.
				localPoints.setMes1_id((String) LocalStore.getInstance().get(
						"POINT_LOCAL1", ""));
				localPoints.setMsg2_id((String) LocalStore.getInstance().get(
						"POINT_LOCAL2", ""));
				netPoints.setMes1_id((String) LocalStore.getInstance().get(
						"POINT_NET1", ""));
				netPoints.setMsg2_id((String) LocalStore.getInstance().get(
						"POINT_NET2", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		    refreshPointState();
	}	

	// Shows a dot where the latest message id from the server has not been seen locally
	private void refreshPointState() {
		// Channel one compares the notice ids (POINT_*1) and channel two compares the promotion
		// ids (POINT_*2); INVISIBLE hides the dot but keeps its space in the layout.
		if(localPoints == null || netPoints == null) return;
		if(localPoints.getMes1_id().equals(
				netPoints.getMes1_id()))
			messageOnePoint.setVisibility(View.INVISIBLE);
		else
			messageOnePoint.setVisibility(View.VISIBLE);
		if(localPoints.getMsg2_id().equals(
				netPoints.getMsg2_id()))
			messageTwoPoint.setVisibility(View.INVISIBLE);
		else
			messageTwoPoint.setVisibility(View.VISIBLE);
	}
}
