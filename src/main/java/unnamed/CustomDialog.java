/*
 * A full-screen dialog with a transparent window background. Its title, name, description, icon
 * and start button are looked up in onCreate and exposed as public fields for the caller to fill.
 * Those fields stay null until onCreate runs when the dialog is first created or shown, so text
 * and the start button's listener can only be set after that. The cancel button is wired here to
 * cancel the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.dalterel.satantest.R;

public final class CustomDialog extends Dialog {
	private Button cancelButton;
	public TextView titleText;
	public TextView nameText;
	public TextView descriptionText;
	public ImageView iconImage;
	public Button startButton;
	public int testId;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is dropped on the line above before this call, because Android rejects
        // window feature requests once content has been set.
        setContentView(R.layout.dialog_custom);

        // ダイアログの横幅を調節
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        // ダイアログの高さを調節
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(params);

        // ダイアログの背景を透明に
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // タイトル部の参照セット
        titleText = (TextView)this.findViewById(R.id.title_name_d).findViewById(R.id.test_title);
        nameText = (TextView)this.findViewById(R.id.title_name_d).findViewById(R.id.name);
        // 説明テキストの参照セット
        descriptionText = (TextView)this.findViewById(R.id.d_l_desc);
        // 画像部の参照セット
        iconImage = (ImageView)this.findViewById(R.id.d_ic);
        // キャンセルボタン
        this.cancelButton = (Button)this.findViewById(R.id.btn_cancel);
        // スタートボタン
        this.startButton = (Button)this.findViewById(R.id.d_btn_start);
        // キャンセルボタンにイベントリスナーをセット
        this.cancelButton.setOnClickListener(new DialogCancelClickListener(this));
    }
}
