/* Stand-in for PJSIP pjsua2 (the SIP stack's Java API): only the members the intercom modules call. */
package org.pjsip.pjsua2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A JSON file of configs (endpoint, transports, accounts). */
public class JsonDocument {
    private JSONObject root = new JSONObject(true);

    /**
     * Unlike pjsua2, which parses with pjlib's own JSON code, this stub parses the file with
     * fastjson and replaces the whole root.
     */
    public void loadFile(String filename) throws Exception {
        root = JSON.parseObject(new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8));
    }

    public void saveFile(String filename) throws Exception {
        Files.write(Paths.get(filename), JSON.toJSONString(root, true).getBytes(StandardCharsets.UTF_8));
    }

    public ContainerNode getRootContainer() {
        return new ContainerNode(root);
    }

    public void writeObject(PersistentObject obj) throws Exception {
        obj.writeObject(getRootContainer());
    }

    public ContainerNode writeNewContainer(String name) throws Exception {
        return getRootContainer().writeNewContainer(name);
    }

    public ContainerNode writeNewArray(String name) throws Exception {
        return getRootContainer().writeNewArray(name);
    }

    public void delete() {
        root = null;
    }
}
