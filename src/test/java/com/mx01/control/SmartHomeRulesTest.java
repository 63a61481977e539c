/*
 * Checks two rules of the smart-home client: how TcpClient.generateSign builds a request
 * signature, and which view callback a refused house-detail request reaches. The signing tests
 * recompute the expected value with their own HMAC-SHA1 over a hand-written canonical string, so
 * any change to field order, exclusions or the appended randomStr and secret shows up as a
 * mismatch. The presenter test needs the back end running and InitData's user and house set before
 * ScenePresenter.getHouseInfo is called, and then polls until the view records a callback.
 */
package com.mx01.control;

import static org.junit.Assert.assertEquals;

import com.mx01.control.app.InitData;
import com.mx01.control.bean.response.ResGetSceneList;
import com.mx01.control.bean.response.ResGetScenePartList;
import com.mx01.control.bean.response.ResHouse;
import com.mx01.control.bean.response.ResPattern;
import com.mx01.control.contract.ScenesContract;
import com.mx01.control.model.SceneModel;
import com.mx01.control.net.TcpClient;
import com.mx01.control.presenter.ScenePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.BackEnd;

/** The signing rule of requests and commands, and where a house-info failure goes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmartHomeRulesTest {

    /**
     * Returns the lowercase hex HMAC-SHA1 of the UTF-8 bytes of s, keyed with InitData.Secret;
     * masking each byte with 0xff gives 0 to 255, so %02x always writes two digits, e.g. byte -1
     * becomes 255 and then "ff".
     */
    private static String hmac(String s) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(InitData.Secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    @Test
    public void signCoversSortedFieldsButAppIdSignAndRandomStr() throws Exception {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("serial", "s1");
        body.put("appId", "YOUR_APP_ID");
        body.put("command", "{\"a\":\"01\",\"n\":\"AC01\"}");
        body.put("sign", "old");
        body.put("action", "PART_CONTROL");
        body.put("randomStr", "ignored");
        // The expected input shows the rule: appId, sign and the body's own randomStr are left
        // out, the rest are sorted by key (action, command, serial), double quotes in values
        // become single quotes, and the randomStr argument and then the secret are appended last.
        assertEquals(hmac("action=PART_CONTROL&command={'a':'01','n':'AC01'}&serial=s1&randomStr=r1&secret=" + InitData.Secret),
                TcpClient.generateSign(body, "r1"));
    }

    @Test
    public void noRandomStrNoSign() {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("action", "REGIST");
        // With an empty randomStr the sign is empty even though the body has a field.
        assertEquals("", TcpClient.generateSign(body, ""));
    }

    @Test
    public void houseInfoRefusedReachesTheHouseInfoCallback() throws Exception {
        BackEnd.start();
        InitData.userId = "13800000001";
        InitData.houseId = "H0001";
        final List<String> seen = new ArrayList<>();
        ScenesContract.View view = new ScenesContract.View() {
            public void getPatternListSuccess(ResPattern r) { }
            public void getPatternListFailure(String msg) { }
            public void getHoseInfoFailure(String msg) { seen.add("house:" + msg); }
            public void getHouseInfoSuccess(ResHouse r) { seen.add("house ok"); }
            public void getScenePartListSuccess(ResGetScenePartList r) { }
            public void getScenePartListFail(String msg) { seen.add("parts:" + msg); }
            public void initViewAfterGetSceneList() { }
            public String getHouseId() { return null; }
            public void getSceneListSuccess(ResGetSceneList r) { }
            public void getSceneListFali(String msg) { }
            public void authSuccess() { }
            public void authFail(String msg) { }
            public void setPresenter(ScenesContract.Presenter presenter) { }
        };
        // no userAuth before: the server refuses the house detail
        new ScenePresenter(view, new SceneModel()).getHouseInfo();
        // The first callback heard must be the house failure, not the house success and not the
        // scene-part failure.
        SmartHomeJobTest.waitFor(() -> !seen.isEmpty());
        assertEquals("house:授权已失效，请重新进入", seen.get(0));
    }
}
