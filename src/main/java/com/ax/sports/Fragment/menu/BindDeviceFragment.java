/*
 * A form for editing the binding between the account and a device: the device ID, alarm phone,
 * sex, birthday, height, weight and moving object. init builds the height and weight lookup tables
 * before asking for the current binding, so the reply can be matched to list positions. The
 * "getBinding" reply and the later "updateBinding" reply both come back through onNetEnd, told
 * apart by their id. Each dialog writes into mGetBinding, except the birthday, which lives in
 * mY/mM/mD. Save builds JSON with creatRequest, parses it back into a GetBinding, checks it and
 * sends it.
 */
package com.ax.sports.Fragment.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ax.icare.R;
import com.ax.sports.Fragment.AbsEditFragment;
import com.ax.sports.MyValidationType;
import com.ax.sports.net.MyNetApiConfig;
import com.ax.sports.net.MyNetRequestConfig;
import com.ax.sports.net.RestNetCallHelper;
import com.ax.sports.net.data.GetBinding;
import com.ax.sports.net.data.UpdateBinding;
import com.ax.sports.storage.AccountShare;
import com.ax.sports.view.SuperEditView;
import com.base.utils.ToastManager;
import com.base.utils.ValidationException;
import com.base.utils.Validator;
import com.fwrestnet.NetResponse;
import com.ui.views.DialogUtil;
import com.zbar.lib.CaptureAct;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDeviceFragment extends AbsEditFragment {

	/**
	 * HEIGHT/WEIGHT/SEX hold the labels shown in the choice lists, and each *_INT array holds the
	 * value at the same index; for example HEIGHT[70] is "170 cm" and HEIGHT_INT[70] is 170.
	 */
	private String[] HEIGHT;
	private int[] HEIGHT_INT;
	private String[] WEIGHT;
	private int[] WEIGHT_INT;
	private String[] SEX;
	private int[] SEX_INT;

	private SuperEditView mSuperEditView01;
	private SuperEditView mSuperEditView02;
	private SuperEditView mSuperEditView03;
	private SuperEditView mSuperEditView04;
	private SuperEditView mSuperEditView05;
	private SuperEditView mSuperEditView06;
	private SuperEditView mSuperEditView07;
	/**
	 * -1 means no list row is selected yet; the choice dialogs pass these indexes as the
	 * pre-checked item.
	 */
	protected int sexIndex = -1;
	protected int heightIndex = -1;
	protected int weightIndex = -1;
	/**
	 * Birthday as year, zero-based month (as Calendar and DatePicker use it) and day; mY of 0
	 * means no date, and creatRequest then leaves birthday out.
	 */
	protected int mY;
	protected int mM;
	protected int mD;
	/**
	 * Binding state from the server: 0 disables the moving-object row and blocks its dialog, 1
	 * makes the moving object required when saving.
	 */
	protected int binding;
	/**
	 * Working copy that every dialog writes to and creatRequest reads from; it starts empty so a
	 * request can be built before the load finishes.
	 */
	private GetBinding mGetBinding = new GetBinding();

	@Override
	protected int getTitleView() {
		return R.layout.titlebar_back_next_progress;
	}

	@Override
	protected int getBodyView() {
		return R.layout.binddevice_fragment;
	}

	@Override
	protected void initView(View v) {

		mSuperEditView01 = (SuperEditView) v.findViewById(R.id.superEditView01);
		mSuperEditView02 = (SuperEditView) v.findViewById(R.id.superEditView02);
		mSuperEditView03 = (SuperEditView) v.findViewById(R.id.superEditView03);
		mSuperEditView04 = (SuperEditView) v.findViewById(R.id.superEditView04);
		mSuperEditView05 = (SuperEditView) v.findViewById(R.id.superEditView05);
		mSuperEditView06 = (SuperEditView) v.findViewById(R.id.superEditView06);
		mSuperEditView07 = (SuperEditView) v.findViewById(R.id.superEditView07);
		// The more button opens the scanner with request code 0, which onActivityResult matches.
		mSuperEditView01.setMoreClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CaptureAct.class);
				startActivityForResult(i, 0);
			}
		});
		mSuperEditView01.setLineClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeviceIDDialog();
			}

		});
		mSuperEditView02.setLineClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhoneDialog();
			}

		});
		mSuperEditView03.setLineClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexDialog();

			}
		});
		mSuperEditView04.setLineClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
		mSuperEditView05.setLineClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHeightDialog();
			}
		});
		mSuperEditView06.setLineClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWeightDialog();
			}
		});
		mSuperEditView07.setLineClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMovingObjectDialog();
			}
		});
		
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// SEX_INT turns a list position into the server's sex code (position 0 -> 1, position 1 ->
		// 2); onNetEnd undoes this by subtracting 1.
		SEX = getResources().getStringArray(R.array.sex);
		SEX_INT = new int[] { 1, 2 };
		// 201 entries covering 100 to 300 cm: i = 0 gives 100, i = 200 gives 300.
		HEIGHT = new String[201];
		HEIGHT_INT = new int[HEIGHT.length];
		for (int i = 0; i < HEIGHT.length; i++) {
			HEIGHT[i] = (i + 100) + " cm";
			HEIGHT_INT[i] = i + 100;
		}
		// 281 entries covering 20 to 300 kg.
		WEIGHT = new String[281];
		WEIGHT_INT = new int[WEIGHT.length];
		for (int i = 0; i < WEIGHT.length; i++) {
			WEIGHT[i] = (i + 20) + " kg";
			WEIGHT_INT[i] = i + 20;
		}
		// The lookup arrays above must exist before getNetData, because the reply is matched
		// against them; mOrgJson stays null until the loaded values are in place.
		mOrgJson = null;
		getNetData();
		super.init(savedInstanceState);
	}

	private void getNetData() {
		// The reply is delivered to onNetEnd with the id "getBinding".
		mRestNetForGet = RestNetCallHelper.callNet(getActivity(), MyNetApiConfig.getBinding,
				MyNetRequestConfig.common(getActivity()), "getBinding", this, false, true);
	}

	@Override
	public void onNetEnd(String id, int type, NetResponse netResponse) {
		if ("getBinding".equals(id)) {
			// type 1 is the success case; any other result leaves the page, through the listener
			// if there is one, otherwise by finishing the activity.
			if (type == 1) {
				mGetBinding = (GetBinding) netResponse.body;
				mSuperEditView01.setEditText(mGetBinding.deviceID);
				mSuperEditView02.setEditText(mGetBinding.alarmPhone);
				AccountShare.setPhone(getActivity(),mGetBinding.alarmPhone);
				// Server code 1 or 2 becomes index 0 or 1; a code of 0 or out of range leaves the
				// row blank and sexIndex unchanged.
				int sexindex = mGetBinding.sex - 1;
				String sexString = null;
				if (SEX != null && sexindex >= 0 && sexindex < SEX.length) {
					sexString = SEX[sexindex];
					sexIndex = sexindex;
				}
				mSuperEditView03.setEditText(sexString);
				// The birthday millis are read in the default time zone; the month is zero-based,
				// so a stored 1990/0/15 is shown as "1990-1-15".
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(mGetBinding.birthday);
				mY = c.get(Calendar.YEAR);
				mM = c.get(Calendar.MONTH);
				mD = c.get(Calendar.DAY_OF_MONTH);
				String s = mY + "-" + (mM + 1) + "-" + mD;
				mSuperEditView04.setEditText(s);
				mSuperEditView05.setEditText(mGetBinding.height == null ? "" : mGetBinding.height+" cm");
				// Maps the height string to a list position, e.g. "175" gives heightIndex 75; text
				// that doesn't parse leaves heighti at 0, which matches no entry, so heightIndex
				// keeps its old value.
				if (mGetBinding.height != null) {
					int heighti = 0;
					try {
						heighti = Integer.parseInt(mGetBinding.height);
					} catch (Exception e) {
						e.printStackTrace();
					}
					for (int i = 0; i < HEIGHT_INT.length; i++) {
						if (HEIGHT_INT[i] == heighti) {
							heightIndex = i;
							break;
						}
					}
				}
				mSuperEditView06.setEditText(mGetBinding.weight==null?"":mGetBinding.weight+" kg");
				// Same as for height, e.g. "65" gives weightIndex 45; values outside 20 to 300
				// select nothing.
				if (mGetBinding.weight != null) {
					int weighti = 0;
					try {
						weighti = Integer.parseInt(mGetBinding.weight);
					} catch (Exception e) {
						e.printStackTrace();
					}
					for (int i = 0; i < WEIGHT_INT.length; i++) {
						if (WEIGHT_INT[i] == weighti) {
							weightIndex = i;
							break;
						}
					}
				}
				// An unbound device gets a disabled moving-object row; a bound one shows the
				// moving object followed by the label suffix.
				if(mGetBinding.binding == 0){
						mSuperEditView07.setEnabled(false);
				} else {
						mSuperEditView07.setEditText(mGetBinding.movingObject==null?"":mGetBinding.movingObject+ getString(R.string.bind__movingobject_label));
				}
				binding = mGetBinding.binding;
				// The snapshot is taken only after every field and binding are set, so it reflects
				// the loaded state.
				mOrgJson = creatRequest();
			} else {
				if (mOnFragmentListener != null) {
					mOnFragmentListener.onFragmentBack(this);
				} else {
					getActivity().finish();
				}
			}
		} else if ("updateBinding".equals(id)) {
			if (type == 1) {
				UpdateBinding u = (UpdateBinding) netResponse.body;
				// A page that was unbound before saving takes its moving object from the reply.
				if(binding == 0){
					mSuperEditView07.setEditText(u.movingObject==null?"":u.movingObject+ getString(R.string.bind__movingobject_label));
					mGetBinding.movingObject = u.movingObject;
				}
				// Taken after the moving object above is filled in, so a saved page counts as
				// unchanged and Back does not ask.
				mOrgJson = creatRequest();
				// The new binding state comes from the reply and is taken after the snapshot. It
				// is stored in AccountShare and broadcast with MenuFragment's binding-change
				// action.
				binding = u.binding;
				AccountShare.setBinding(getActivity(), binding);
				Intent intent = new Intent(MenuFragment.ACTION_BINDING_CHANGE);
				getActivity().sendBroadcast(intent);

				ToastManager.getInstance(getActivity()).showText(
						R.string.net_updateWarningCalls_success);
			}
		}
		// The superclass sees every reply, for both ids, whether it succeeded or failed.
		super.onNetEnd(id, type, netResponse);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner returns its text in the "data" extra. It goes into both the row and
		// mGetBinding, so that Save sends it.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			String s = data.getStringExtra("data");
			mSuperEditView01.setEditText(s);
			mGetBinding.deviceID = s;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getTitleBarType() {
		return 7;
	}

	@Override
	protected void initTitle() {
		setTitleText(getString(R.string.label_bind));
		setTitleBtn(getString(R.string.save));
	}

	@Override
	protected boolean onPageNext() {
		// pageNextComplete runs before any checks, whether or not a request is sent.
		pageNextComplete();
		// Round-trips through JSON so that the birthday from mY/mM/mD is folded into a GetBinding;
		// if parsing fails, the error is only logged and nothing is sent.
		String s = creatRequest();
		try {
			GetBinding g = GetBinding.parseJson(s);
			if (isCheckValid(g)) {
				mRestNetForSave = RestNetCallHelper.callNet(getActivity(),
						MyNetApiConfig.updateBinding,
						MyNetRequestConfig.updateBinding(getActivity(), g), "updateBinding", this,
						false, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, so only one toast is
	 * shown per tap. An empty device ID or phone passes its null check and is left to the
	 * validation rule.
	 */
	private boolean isCheckValid(GetBinding g) {
		if (g.deviceID == null) {
			ToastManager.getInstance(getActivity()).showText(R.string.btn_bind_deviceid_empty);
			return false;
		} else
			try {
				Validator.validate(MyValidationType.DEVICED.getRule(), g.deviceID, null);
			} catch (ValidationException e) {
				e.printStackTrace();
				ToastManager.getInstance(getActivity()).showText(
						R.string.btn_bind_deviceid_input_illegal);
				return false;
			}
		if (g.alarmPhone == null) {
			ToastManager.getInstance(getActivity()).showText(R.string.btn_bind_alarmphone_empty);
			return false;
		} else
			try {
				Validator.validate(MyValidationType.ALARM_PHONE.getRule(), g.alarmPhone, null);
			} catch (ValidationException e) {
				e.printStackTrace();
				ToastManager.getInstance(getActivity()).showText(
						R.string.btn_bind_alarmphone_input_illegal);
				return false;
			}
		// 0 means no sex was ever chosen, since the server codes are 1 and 2.
		if (g.sex == 0) {
			ToastManager.getInstance(getActivity()).showText(R.string.btn_bind_sex_empty);
			return false;
		}
		if (g.birthday == 0) {
			ToastManager.getInstance(getActivity()).showText(R.string.btn_bind_birthday_empty);
			return false;
		}
		if (g.height == null) {
			ToastManager.getInstance(getActivity()).showText(R.string.btn_bind_height_empty);
			return false;
		}
		if (g.weight == null) {
			ToastManager.getInstance(getActivity()).showText(R.string.btn_bind_weight_empty);
			return false;
		}
		// The moving object is required only when the device is bound.
		if(binding == 1){
			if (g.movingObject == null) {
				ToastManager.getInstance(getActivity()).showText(R.string.btn_bind_movingobject_empty);
				return false;
			}
		}
		return true;
	}

	@Override
	protected String creatRequest() {
		JSONObject j = new JSONObject();
		try {
			j.put("deviceID", mGetBinding.deviceID);
			j.put("alarmPhone", mGetBinding.alarmPhone);
			j.put("sex", mGetBinding.sex);
			if (mY != 0) {
				// The calendar starts at epoch 0 in the default zone and only the date fields are
				// changed, so a given date always gives the same millis; the value is sent as a
				// string.
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(0);
				c.set(Calendar.YEAR, mY);
				c.set(Calendar.MONTH, mM);
				c.set(Calendar.DAY_OF_MONTH, mD);
				j.put("birthday", c.getTimeInMillis() + "");
			}
			j.put("height", mGetBinding.height);
			j.put("weight", mGetBinding.weight);
			
			j.put("movingObject", mGetBinding.movingObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j.toString();
	}

	/**
	 * Opens with the current device ID filled in; Confirm stores the trimmed text (possibly ""
	 * rather than null), and Cancel leaves everything as it was.
	 */
	private void showDeviceIDDialog() {
		AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		final EditText edit = (EditText) LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_edit_deviceid, null);
		edit.setText(mGetBinding.deviceID);
		b.setTitle(R.string.txt_bind_number);
		b.setView(edit);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String deviceid = edit.getText().toString().trim();
				mSuperEditView01.setEditText(deviceid);
				mGetBinding.deviceID = deviceid;
			}
		});
		b.create().show();
	}

	/**
	 * Same flow as the device ID dialog, for the alarm phone.
	 */
	private void showPhoneDialog() {
		AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		final EditText edit = (EditText) LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_edit_cell_phone, null);
		edit.setText(mGetBinding.alarmPhone);
		b.setTitle(R.string.txt_bind_alarmcall);
		b.setView(edit);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String phone = edit.getText().toString().trim();
				mSuperEditView02.setEditText(phone);
				mGetBinding.alarmPhone = phone;
			}
		});
		b.create().show();
	}

	private void showSexDialog() {
		AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		b.setTitle(R.string.txt_bind_sex);
		// Confirm takes the checked index and copies it into the row and into mGetBinding; a
		// cancelled choice is not kept.
		b.setSingleChoiceItems(SEX, sexIndex, null);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getCheckedItemPosition gives -1 when nothing is checked; the row and the value
				// are then left as they were.
				sexIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				if (sexIndex != -1) {
					mSuperEditView03.setEditText(SEX[sexIndex]);
					mGetBinding.sex = SEX_INT[sexIndex];
				}
			}
		});
		b.create().show();
	}

	/**
	 * The picker opens on the current mY/mM/mD; picking a date updates the fields and the row, but
	 * not mGetBinding, because creatRequest reads the date from these fields.
	 */
	private void showDateDialog() {
		DatePickerDialog.OnDateSetListener l = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (year != 0) {
					mY = year;
					mM = monthOfYear;
					mD = dayOfMonth;
					String s = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					mSuperEditView04.setEditText(s);

				}
			}
		};
		DatePickerDialog dd = new DatePickerDialog(getActivity(), l, mY, mM, mD);
		dd.show();
	}

	private void showHeightDialog() {
		AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		b.setTitle(R.string.txt_bind_height);
		b.setSingleChoiceItems(HEIGHT, heightIndex, null);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores the number without its unit, e.g. position 70 gives "170", which is what
				// the load parses back.
				heightIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				if (heightIndex != -1) {
					mSuperEditView05.setEditText(HEIGHT[heightIndex]);
					mGetBinding.height = HEIGHT_INT[heightIndex] + "";
				}
			}
		});
		b.create().show();
	}

	private void showWeightDialog() {
		AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
		b.setTitle(R.string.txt_bind_weight);
		b.setSingleChoiceItems(WEIGHT, weightIndex, null);
		b.setNegativeButton(R.string.cancel, null);
		b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				weightIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
				if (weightIndex != -1) {
					mSuperEditView06.setEditText(WEIGHT[weightIndex]);
					mGetBinding.weight = WEIGHT_INT[weightIndex] + "";
				}
			}
		});
		b.create().show();
	}

	private void showMovingObjectDialog() {

		// While unbound, a tap only shows a tip; when bound, Confirm stores the trimmed text and
		// shows it with the label suffix.
		if (binding == 0) {
			ToastManager.getInstance(getActivity()).showText(R.string.bind_movingobject_no_binding_click_tip);
		} else {
			
			AlertDialog.Builder b = DialogUtil.creatBuilder(getActivity());
			final EditText edit = (EditText) LayoutInflater.from(getActivity()).inflate(
					R.layout.dialog_edit_moving, null);
			edit.setText(mGetBinding.movingObject);
			b.setTitle(R.string.txt_bind_movingObject);
			b.setView(edit);
			b.setNegativeButton(R.string.cancel, null);
			b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String move = edit.getText().toString().trim();
					mSuperEditView07.setEditText(move+ getString(R.string.bind__movingobject_label));
					mGetBinding.movingObject = move;
				}
			});
			b.create().show();
			
			
		}
	}

}
