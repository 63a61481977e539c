// Stand-in for GeTui push (com.igexin.sdk), which no registry serves: a command result.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
