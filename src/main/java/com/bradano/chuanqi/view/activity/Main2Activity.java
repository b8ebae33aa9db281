/*
 * Runs hard-coded parsing routines when the screen is created. It splits a free-form address
 * string into phone digits, address and name, cuts query parameters out of a fixed return URL, and
 * reads fields from a second URL through CRequest. getCountIndex must run before the getParameters
 * calls, because it orders MaterBeanList by where each key first appears, and getParameters reads
 * the key that sorts last through to the end of the string. initView attaches the inner listener
 * classes to the text view and check box, and initPopupWindow builds a list popup sized from the
 * screen height.
 */
package com.bradano.chuanqi.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradano.chuanqi.R;
import com.bradano.chuanqi.entity.MaterBean;
import com.bradano.chuanqi.entity.PhoneBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerLoginBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi;
import com.bradano.chuanqi.http.RetrofitUtilsDealer;
import com.bradano.chuanqi.utils.CRequest;
import com.bradano.chuanqi.utils.MyUtil;
import com.bradano.chuanqi.view.view.TCommonPopupWindow;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Main2Activity extends AppCompatActivity {
    private TextView mTv,MTV2;
    /**
     * Never assigned in the shown code; new OnClickListener() in initView still resolves to the
     * inner class, because a class instance creation expression looks up a type, not this field.
     */
    private Object OnClickListener;
    DealerLoginBean.DataBean ad;
    private CheckBox cb;
    private ListView dataList;
    private List<String> dataListData;
    TCommonPopupWindow tCommonPopupWindow;
    /**
     * Each parsed value starts empty, and getParameters hands the current value back when its key
     * is missing or cannot be cut out, so an absent parameter stays empty.
     */
    String transaction_id="";
    String  timestamp="";
    String  result_code="";
    String   msg_digest="";
    String   result_desc="";
    String   download_url="";
    String  viewpdf_url="";
    String   tag_class="";
    String  jumpType="";
    String   class_name="";

    /**
     * One entry per query key, holding the key's first index in the URL or -1 when absent; after
     * getCountIndex the last element is the key nearest the end of the string.
     */
    ArrayList<MaterBean> MaterBeanList;
    private VCommonApi vCommonApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initView();

                // Collects the digits of one run, each with its index in the cleaned string; those
                // indices later mark where the address ends and the id begins.
                List<PhoneBean> phoneBeanArrayList = new ArrayList<>();
        String str="上海市浦东新区示例路样板园8号楼2单元1201张三13800000000";
        // Strips ASCII and full-width punctuation first, so a number written with separators stays
        // one unbroken digit run.
        String regExp = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        String string=m.replaceAll("").trim();
        // Builds a run of consecutive digits; a non-digit clears the run only while it holds fewer
        // than 9, so a run of 9 or more survives later text. Digits after the eleventh in a run are
        // dropped. For the sample string, the 11 trailing digits are all kept.
        for (int i = 0; i < string.length(); i++) {
            if (Character.isDigit(string.charAt(i))) {//判断是否为数字
                if (phoneBeanArrayList.size() < 11) {
                    phoneBeanArrayList.add(new PhoneBean(i,i,(""+string.charAt(i)).trim()));
                }
            } else {
                if (phoneBeanArrayList.size() < 9) {
                    phoneBeanArrayList.clear();
                }
            }
        }
        if (phoneBeanArrayList.size() > 0) {
            String phone = "";
            for (int i = 0; i < phoneBeanArrayList.size(); i++) {
                phone = phone + phoneBeanArrayList.get(i).getMun();
            }
            String id="";
            String address = "";
            String name = "";
            // Subscript 0 means the text starts with digits, which leaves address, id and name all
            // empty.
            if (phoneBeanArrayList.get(0).getSubscript() > 0) {//判断是否有地址
                address = string.substring(0, phoneBeanArrayList.get(0).getSubscript());
                if (phoneBeanArrayList.get(phoneBeanArrayList.size() - 1).getSubscript() > 0) {
                    // Takes everything after the last kept digit to the end; this is empty when
                    // the digits end the text.
                    id = string.substring(phoneBeanArrayList.get(phoneBeanArrayList.size() - 1).getSubscript() + 1, string.length());
                }
                // Reached when nothing follows the digits.
                if(TextUtils.isEmpty(id)){//如果id（身份证）为空则说明没有身份证，判断地址是否为两点
                    if(isAddress(id)){
                        name=address;
                        address=id;
                    }else{
                        name=id;
                    }
                }else{//如果id不为空则需要检测姓名

                    if(address.length()>6){//如果详细地址长度大于6才有可能存在姓名

                        // Takes the last five characters of the address as the name candidate; for
                        // an address of length 10 these are indices 5 to 9.
                        name = address.substring(address.length() - 5, address.length());
                        if (name.length() > 0) {
                            // Removes digits so a house number next to the name is not read as
                            // part of it.
                            name = name.replaceAll("[0-9]", "");
                        }
                        // Scans left to right for the first character MyUtil.isBaijiaName accepts;
                        // on a hit the name becomes that character and everything after it, the
                        // address loses that many trailing characters, and setting i to
                        // name.length() ends the loop. If the candidate is empty after removing
                        // digits, the loop never runs and the name stays empty.
                        for (int i = 0; i < name.length(); i++) {
                            String str2=(""+name.charAt(i)).trim();
                            if(MyUtil.isBaijiaName(str2)){//判断该字符是否存在于百家姓氏中
                                name = name.substring(i, name.length());
                                address = address.substring(0, address.length() - name.length());
                                i=name.length();
                            }else {
                                if(i==name.length()-1){//如果全部排查完还是没有则将name置空
                                    name = "";
                                }
                            }
                        }
                    }else {
                        // A short address holds no name; the address and id stay as found.
                        name = "";
                    }
                }

            }

            if (name.length() > 0) {
                name=name.replaceAll("[0-9]", "");
            }
            if (address.length() > 0) {
                // String.replace removes every occurrence of that leading digit anywhere in the
                // address, not only the first character.
                if (Character.isDigit(address.charAt(0))) {
                    address=address.replace((""+address.charAt(0)).trim(),"");
                }
            }
        }
        MaterBeanList=new ArrayList<>();
        MaterBeanList.clear();
        // Each key starts at -1 until getCountIndex records where it appears.
        MaterBeanList.add(new MaterBean(-1,"transaction_id="));
        MaterBeanList.add(new MaterBean(-1,"timestamp="));
        MaterBeanList.add(new MaterBean(-1,"result_code="));
        MaterBeanList.add(new MaterBean(-1,"msg_digest="));
        MaterBeanList.add(new MaterBean(-1,"result_desc="));
        MaterBeanList.add(new MaterBean(-1,"download_url="));
        MaterBeanList.add(new MaterBean(-1,"viewpdf_url="));
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        String  ii="returnextsign.html?transaction_id=2020021349994897&timestamp=20200213182830&result_code=3000&msg_digest=OUQ5QUEzM0Q0Q0M1ODhEMjA0MkEyQUI4REYxODcyODNCRDUyQ0EyQQ==&download_url=https%3A%2F%2Ftestapi.fadada.com%3A8443%2Fapi%2F%2Fgetdocs.action%3Fapp_id%3DYOUR_APP_ID%26timestamp%3D20200213182813%26v%3D2.0%26msg_digest%3DRDI1RkVCMzA0NzlFNTg0NDkzOURCRUQ0RjY1REEzN0I5NzI3RDhDMA%3D%3D%26send_app_id%3Dnull%26transaction_id%3D2020021349994897&viewpdf_url=https%3A%2F%2Ftestapi.fadada.com%3A8443%2Fapi%2F%2Fviewdocs.action%3Fapp_id%3DYOUR_APP_ID%26timestamp%3D20200213182813%26v%3D2.0%26msg_digest%3DRDI1RkVCMzA0NzlFNTg0NDkzOURCRUQ0RjY1REEzN0I5NzI3RDhDMA%3D%3D%26send_app_id%3Dnull%26transaction_id%3D2020021349994897&result_desc=%E7%AD%BE%E7%BD%B2%E6%88%90%E5%8A%9F";
        // For ii the order becomes transaction_id, timestamp, result_code, msg_digest,
        // download_url, viewpdf_url, result_desc. Keys inside the two encoded URLs don't match,
        // because their equals signs appear as %3D.
        getCountIndex(ii);
       // The last argument is the key's length, 15 for transaction_id=, so the value starts right
       // after the equals sign.
       transaction_id=getParameters(ii,transaction_id,"transaction_id=",15);
        timestamp=getParameters(ii,timestamp,"timestamp=",10);
        // After the cut, the text begins with result_code= and its first & is at offset 16, so
        // substring(12, 16) yields the four-character code.
        result_code=getParameters(ii,result_code,"result_code=",12);
        msg_digest=getParameters(ii,msg_digest,"msg_digest=",11);
        result_desc=getParameters(ii,result_desc,"result_desc=",12);
        download_url=getParameters(ii,download_url,"download_url=",13);
        viewpdf_url=getParameters(ii,viewpdf_url,"viewpdf_url=",12);


        // The check is on a non-empty literal, so this block always runs.
        if(!TextUtils.isEmpty("returnrealverify.html?personName=%E6%9D%8E%E5%9B%9B&transactionNo=e0ec8ff73b7b47a8a46707ec24315361&authenticationType=1&status=2&sign=OENEQjg1NDM1Njk2QUEwQkNGRkY5MkQxMzVDMkI5RjE3MUM1MjRBMw==")){
            Map<String, String> params = CRequest.URLRequest("http://merchant.example/user/index/returnrealverify.html?personName=%E6%9D%8E%E5%9B%9B&transactionNo=e0ec8ff73b7b47a8a46707ec24315361&authenticationType=1&status=2&sign=OENEQjg1NDM1Njk2QUEwQkNGRkY5MkQxMzVDMkI5RjE3MUM1MjRBMw==");
            Boolean ba=false;
            Set<String> set = params.keySet();
            for (String key : set) {

                if(!TextUtils.isEmpty(key) &&key.equals("personName")){
                    String na=params.get(key);
                    try {
                       // Overwrites the value under an existing key with its UTF-8 decoded form;
                       // if decoding throws, the encoded value stays.
                       params.put("personName",URLDecoder.decode(na,"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                if(!TextUtils.isEmpty(key) &&key.equals("transactionNo")){
                    if(!TextUtils.isEmpty(params.get(key))){
                        // ba only records whether a non-empty transactionNo value is present.
                        ba=true;
                    }
                }
            }
        }

    }

    /**
     * Returns true for a province-and-city pair, a city with a district or county, or an
     * administrative-region or autonomous-region word. Called with the empty id in onCreate, so
     * there it returns false.
     */
    private boolean isAddress(String id) {
        Boolean  b=false;
        if(id.contains("省")&&id.contains("市")){
            b=true;
        }
        if(id.contains("市")&&(id.contains("区")||id.contains("县"))){
        b=true;
        }
        if(id.contains("行政区")){
        b=true;
        }
        if(id.contains("自治区")){
        b=true;
        }
        return  b;
    }
    /**
     * Returns name unchanged when keys is absent, sits at index 0, or is not the last-ordered key
     * and has no & after it. tag must equal keys.length() so that the substring skips the key
     * itself.
     */
    private String getParameters(String json,String name,String keys,int tag) {

        if(!TextUtils.isEmpty(json)&&json.contains(keys)){
            int fra=json.indexOf(keys);
            // A key at index 0 is treated as missing, and the passed-in value comes back.
            if(fra>0){
                json=json.substring(fra);
            }else {
                return  name;
            }
            if(!TextUtils.isEmpty(json)){
                int eND=json.indexOf("&");
                // The key that appears last has no & after it, so its value runs to the end.
                // Before getCountIndex runs, the last entry is viewpdf_url= from insertion order.
                if(keys.equals(MaterBeanList.get(MaterBeanList.size()-1).getName())){
                    name=json.substring(tag,json.length());
                }else if(eND>0){
                    name=json.substring(tag,eND);
                }
            }
        }
        return  name;
    }

    private void getCountIndex( String json) {

        if(!TextUtils.isEmpty(json)){
            for (int j = 0; j <MaterBeanList.size() ; j++) {
                if(json.contains(MaterBeanList.get(j).getName())){
                    // indexOf gives the first occurrence, so only the earliest appearance of a
                    // repeated key counts.
                    int fra=json.indexOf(MaterBeanList.get(j).getName());
                    MaterBeanList.get(j).setMun(fra);

                }

            }
            Collections.sort(MaterBeanList, new Comparator<MaterBean>() {
                @Override
                public int compare(MaterBean o1, MaterBean o2) {
                    // Sorts ascending by recorded index, so absent keys at -1 go to the front;
                    // equal indices keep their order because Collections.sort is stable.
                    return  o1.getMun()>o2.getMun()?1:(o1.getMun()<o2.getMun()?-1:0);
                }
            });
        }

    }
    private void initView() {
        mTv = (TextView) findViewById(R.id.tv);
        cb = (CheckBox) findViewById(R.id.cb);
        mTv.setOnClickListener(new OnClickListener());
        cb.setOnCheckedChangeListener(new CheckedChangeListener());
        // new BigDecimal(double) holds the exact binary value of 3.1415926, slightly off the
        // decimal literal; truncating to scale 2 still gives 3.14, so pi is "3.14".
        BigDecimal bigDecimal=new BigDecimal(3.1415926);
        bigDecimal=bigDecimal.setScale(2,RoundingMode.DOWN);//取小数点后两位；并且不进行四舍五入
        String pi = bigDecimal.toString();
    }
    class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // No cases are listed, so a click on the text view has no effect.
            switch (v.getId()) {
            }
        }
    }

    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    }
    private void initPopupWindow() {
        // 获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        Main2Activity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // The popup fills the width and takes 70% of the screen height; on a 2000-pixel-high
        // screen that is 1400 pixels, and the cast drops any fraction.
        tCommonPopupWindow = new TCommonPopupWindow(this, R.layout.popup_list, ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.7)) {
            @Override
            protected void initView() {
                View view = getContentView();
                dataList = (ListView) view.findViewById(R.id.data_list);
                // Reads the dataListData field, so it must hold the items by the time
                // TCommonPopupWindow calls this.
                dataList.setAdapter(new ArrayAdapter<String>(Main2Activity.this, R.layout.item_popup_list, dataListData));
            }

            @Override
            protected void initEvent() {
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any item click only dismisses the popup; the position and id are not
                        // used.
                        tCommonPopupWindow.getPopupWindow().dismiss();
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // 当popupWindow消失时，恢复其为原来的颜色
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // Alpha 1.0 is fully opaque; the change takes effect only once the
                        // attributes are passed back through setAttributes below.
                        lp.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                });
            }
        };
    }
}
