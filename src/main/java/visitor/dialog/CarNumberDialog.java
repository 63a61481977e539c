/*
 * A keyboard dialog for entering a vehicle plate number. A 10-column grid shows the keys held in
 * carNumbers: province abbreviations first, then digits and letters. A horizontal row shows the
 * first seven characters, and a separate view shows an eighth in new-energy mode.
 * CarNumberClickListener appends characters, and onClick handles the new-energy toggle, delete and
 * collapse; both redraw through refreshInput. onCreate must run before refreshInput or
 * updateNewEnergyButton, because it finds the views and fills infoChars.
 */
package visitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvozo.community.R;
import com.telvozo.community.home.visitorreservation.view.adapter.CarNumInfoAdapter;
import com.telvozo.community.home.visitorreservation.view.adapter.CarNumberAdapter;
import com.telvozo.core.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @file CarNumberDialog
 * @brief 车牌号码录入键盘
 */

public class CarNumberDialog extends Dialog implements View.OnClickListener{

    public Context context;

    //true:  表示录入新能源车牌
    public boolean newEnergy = false;


    public CarNumberAdapter carNumberAdapter;
    public CarNumInfoAdapter carNumInfoAdapter;


    /**
     * Set by the caller; when it is null, collapse only dismisses.
     */
    public OnCollapseListener collapseListener;

    public TextView newEnergyButton;
    public TextView newEnergyNumView;
    //当前车牌号
    public String carNumber;

    //车牌省份简称键盘
    public List<String> provinces = new ArrayList<>();

    //车牌字母和数字键盘
    public List<String> keyChars = new ArrayList<>();


    //当前键盘显示的按键
    public List<String> carNumbers = new ArrayList<>();


    //车牌号码录入显示信息
    public List<String> infoChars = new ArrayList<>();

    //车牌键盘
    public RecyclerView carNumberList;

    //车牌录入展示信息列表
    public RecyclerView carNumInfoList;

    public CarNumberDialog(Context context) {
        super(context);
        this.carNumber = "";
        this.context = context;
    }

    /**
     * With checkMax true, a number already at its cap (8 in new-energy mode, 7 otherwise)
     * collapses the dialog instead of redrawing. Otherwise characters 0 to 6 are copied into
     * infoChars, blank past the end; for example "京A12" gives 京, A, 1, 2 and three blanks.
     * Character 7 goes to newEnergyNumView.
     */
    public final void refreshInput(boolean checkMax){
        if(checkMax){
            int current = carNumber.length();
            if(newEnergy){
                if(current >= 8){
                    this.collapse();
                    return;
                }
            }else{
                if(current >= 7){
                    this.collapse();
                    return;
                }
            }
        }
        // An empty number only blanks slot 0; the other slots are already blank, because
        // characters are removed one at a time.
        if(TextUtils.isEmpty(carNumber)){
            this.infoChars.set(0,"");
        }else {
            for (int i = 0; i < 7; i++) {
                String charAtI = "";
                if(carNumber.length() > i){
                    charAtI = carNumber.substring(i,i+1);
                }
                // set() by index needs the seven entries added in onCreate; an empty list throws
                // here.
                this.infoChars.set(i,charAtI);
            }
        }

        if(carNumInfoAdapter != null){
            carNumInfoAdapter.notifyDataSetChanged();
        }

        //使用新能源
        if(carNumber.length() == 8){
            // An eighth character only exists in new-energy mode and is shown apart from the
            // seven-slot row.
            String newEnergyNum = carNumber.substring(7,8);
            newEnergyNumView.setText(newEnergyNum);
        }else{
            newEnergyNumView.setText("");
        }
    }


    /**
     * setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
     * minimum size first. The eighth-character view is hidden when new-energy mode is off.
     */
    public final void updateNewEnergyButton(){
        Drawable drawable = ContextCompat.getDrawable(context,
                newEnergy ? R.drawable.ic_radio_checked : R.drawable.ic_radio_unchecked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        newEnergyButton.setCompoundDrawables(drawable, null, null, null);

        newEnergyNumView.setVisibility(newEnergy ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // 使用新能源车
        if (id == R.id.tv_new_energy) {
            newEnergy = !newEnergy;
            // Leaving new-energy mode with 8 characters drops the last one so the number fits the
            // 7-character cap.
            if(!newEnergy && carNumber.length() == 8){
                carNumber = carNumber.substring(0,carNumber.length() - 1);
            }
            updateNewEnergyButton();
            // false keeps the toggle from collapsing; after trimming 8 to 7, a check would dismiss
            // at once.
            refreshInput(false);
        // 删除
        } else if (id == R.id.iv_del) {
            int current = carNumber.length();
            if (current == 0) {
                return;
            }
            carNumber = carNumber.substring(0,carNumber.length() - 1);

            // Deleting the only character, the province, brings back the province keys.
            if (current == 1) {
                this.carNumbers.clear();
                this.carNumbers.addAll(provinces);
                if(carNumberAdapter != null){
                    carNumberAdapter.notifyDataSetChanged();
                }
            }

            // No cap check is needed, since a deletion always leaves the number below the cap.
            refreshInput(false);
        // 折叠, 输入结束
        } else if (id == R.id.tv_collapse) {
            collapse();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_visitor_car_number);

        newEnergyButton = (TextView) findViewById(R.id.tv_new_energy);
        carNumInfoList = (RecyclerView) findViewById(R.id.rv_car_num);
        newEnergyNumView = (TextView) findViewById(R.id.tv_new_energy_num);


        carNumberList = (RecyclerView) findViewById(R.id.rv_car_number);

        newEnergyButton.setOnClickListener(this);
        findViewById(R.id.iv_del).setOnClickListener(this);
        findViewById(R.id.tv_collapse).setOnClickListener(this);
        // 设置 dialog 宽度充满全屏
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //车牌省份简称
        provinces.add("京");
        // This list is also the first keyboard page; carNumbers is filled from it below.
        provinces.add("津");
        provinces.add("冀");
        provinces.add("晋");
        provinces.add("蒙");
        provinces.add("辽");
        provinces.add("吉");
        provinces.add("黑");
        provinces.add("沪");
        provinces.add("苏");
        provinces.add("浙");
        provinces.add("皖");
        provinces.add("闽");
        provinces.add("赣");
        provinces.add("鲁");
        provinces.add("豫");
        provinces.add("鄂");
        provinces.add("湘");
        provinces.add("粤");
        provinces.add("桂");
        provinces.add("琼");
        provinces.add("渝");
        provinces.add("川");
        provinces.add("贵");
        provinces.add("云");
        provinces.add("藏");
        provinces.add("陕");
        provinces.add("甘");
        provinces.add("青");
        provinces.add("宁");
        provinces.add("新");
        provinces.add("港");
        provinces.add("澳");
        provinces.add("台");

        //字母、数字键盘配置
        keyChars.add("1");
        keyChars.add("2");
        keyChars.add("3");
        keyChars.add("4");
        keyChars.add("5");
        keyChars.add("6");
        keyChars.add("7");
        keyChars.add("8");
        keyChars.add("9");
        keyChars.add("0");
        keyChars.add("A");
        keyChars.add("B");
        keyChars.add("C");
        keyChars.add("D");
        keyChars.add("E");
        keyChars.add("F");
        keyChars.add("G");
        keyChars.add("H");
        keyChars.add("I");
        keyChars.add("J");
        keyChars.add("K");
        keyChars.add("L");
        keyChars.add("M");
        keyChars.add("N");
        keyChars.add("O");
        keyChars.add("P");
        keyChars.add("Q");
        keyChars.add("R");
        keyChars.add("S");
        keyChars.add("T");
        keyChars.add("U");
        keyChars.add("V");
        keyChars.add("W");
        keyChars.add("X");
        keyChars.add("Y");
        keyChars.add("Z");

        // The keyboard starts on province keys, because the first character is a province
        // abbreviation.
        this.carNumbers.addAll(provinces);

        //初始化车牌录入信息列表
        infoChars.add("");
        // Seven slots match the seven-character row, which refreshInput writes by index.
        infoChars.add("");
        infoChars.add("");
        infoChars.add("");
        infoChars.add("");
        infoChars.add("");
        infoChars.add("");

        GridLayoutManager layoutManager = new GridLayoutManager(context, 10);
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example 4.6 becomes 5.
        int spacing = (int) (context.getResources().getDimension(R.dimen.visitor_keyboard_edge_width) + 0.5f);
        // The column count 10 matches the grid layout's span count.
        carNumberList.addItemDecoration(new GridSpacingItemDecoration(10, spacing, false));
        carNumberList.setLayoutManager(layoutManager);

         // The key switches elsewhere refill carNumbers in place and call notifyDataSetChanged on
         // this adapter.
         carNumberAdapter = new CarNumberAdapter(R.layout.item_car_number, this.carNumbers);
        carNumberAdapter.setOnItemClickListener(new CarNumberClickListener(this));
        carNumberList.setAdapter(carNumberAdapter);


        carNumInfoList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        this.carNumInfoAdapter = new CarNumInfoAdapter(R.layout.item_car_num_info,infoChars);
        carNumInfoList.setAdapter(this.carNumInfoAdapter);
    }

    /**
     * Always dismisses. The listener hears only a complete number (7 characters, or 8 in
     * new-energy mode) or an empty one. For example, 5 characters dismisses without reporting.
     */
    public final void collapse() {
        this.dismiss();
        if (collapseListener == null) {
            return;
        }
        int current = carNumber.length();

        if((this.newEnergy && current == 8)
        || (!newEnergy && current == 7)
        || current == 0
        ){
            collapseListener.onCollapseClick(carNumber);
        }
    }


    /**
     * Receives the plate number from collapse, either complete or empty.
     */
    public interface OnCollapseListener {

        void onCollapseClick(String carNumber);
    }
}
