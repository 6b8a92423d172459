package com.ixratia.boss.push.gt;

import com.igexin.sdk.PushService;

/**
 * The push SDK's service, handed to PushManager.initialize. It adds nothing of its own.
 */
public class GTPushService extends PushService {
}
