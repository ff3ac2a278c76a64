/*
 * Obtains an access ticket for a client key and open id and hands it to queued callbacks. The
 * companion keeps one task per key pair. requestTicket lets one caller at a time run the fetch,
 * while other callers only queue their callbacks. The fetch asks the host OpenHostTicketService
 * for an access code, waiting up to 60 seconds. It then posts the code with ticket guard headers,
 * lets the ticket guard service derive the ticket from the response headers, and saves it in
 * AccessTicketStorage. The calling thread is blocked for the whole exchange, and failures come
 * back as OpenResult error codes.
 */
package com.bytedance.sdk.open.aweme.openticket

import android.text.TextUtils
import android.util.Pair

import com.bytedance.sdk.open.aweme.commonbase.net.OpenNetworkManager
import com.bytedance.sdk.open.aweme.core.OpenCallback
import com.bytedance.sdk.open.aweme.core.OpenHostTicketService
import com.bytedance.sdk.open.aweme.core.OpenResult
import com.bytedance.sdk.open.aweme.core.OpenSdkTicketService
import com.bytedance.sdk.open.aweme.core.OpenServiceManager
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData
import com.bytedance.sdk.open.aweme.utils.LogUtils

import jaldalix.optional.aweme.TicketGuardCertData
import jaldalix.optional.aweme.TicketGuardManager

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * One instance per clientKey/openId pair is kept in TASKS and reused by every later call for that
 * pair, so its state flag and callback queue are shared across callers.
 */
class AccessTicketRequestTask(
    private val clientKey: String, private val openId: String) {

    /**
     * Set to running under the instance lock but reset to idle outside it after the fetch;
     * volatile makes that reset visible to the next caller's locked check.
     */
    @Volatile
    private var state = STATE_IDLE
    /**
     * Null callbacks are never added. The queue is drained after each result, each callback taken
     * off as it is called.
     */
    private val callbacks = ConcurrentLinkedQueue<OpenCallback<AccessTicketData>?>()

    companion object AccessTicketTaskLauncher {
        private const val TAG = "AccessTicketRequestTask"
        private const val EVENT_NAME = "open_sdk_get_access_ticket"
        private const val ACCESS_TICKET_PATH = "/passport/open/get_access_ticket/"
        private const val TIMEOUT_SECONDS = 60L

        private const val STATE_IDLE = 0
        private const val STATE_RUNNING = 1

        // Only getAccessTicket puts entries, and nothing in this class removes them, so a pair's
        // task is reused for the life of the process.
        private val TASKS = ConcurrentHashMap<String, AccessTicketRequestTask>(1)

        // Joins the two ids with a hyphen, e.g. clientKey "ck1" and openId "u9" give "ck1-u9".
        private fun buildTaskKey(clientKey: String, openId: String): String {
            return "$clientKey-$openId"
        }

        // Returns only after the callback queue has been drained, or at once if a request for the
        // same pair is already running.
        fun getAccessTicket(clientKey: String, openId: String, callback: OpenCallback<AccessTicketData>?) {
            val taskKey = buildTaskKey(clientKey, openId)

            // The unlocked check skips the class lock once a task exists; the second check inside
            // the lock stops two first callers from each creating and storing a task.
            if (TASKS[taskKey] == null) {
                synchronized(AccessTicketRequestTask::class.java) {
                    if (TASKS[taskKey] == null) {
                        TASKS[taskKey] = AccessTicketRequestTask(clientKey, openId)
                    }
                }
            }

            val requestTask = TASKS[taskKey]
            if (requestTask == null) {
                LogUtils.i(TAG, "task == null. clientKey=$clientKey openId=$openId")
                callback?.onFail(40001, "requestTask is null")
                return
            }

            requestTask.requestTicket(callback)
        }
    }

    /**
     * Exchanges the access code for a ticket. Errors are 40004 for an empty clientKey, 40002 when
     * there is no ticket guard service, and 41102 for missing provider headers or an empty ticket.
     * A response it cannot read gives 40005; otherwise the server's own error_code and description
     * come back.
     */
    private fun requestAccessTicket(clientKey: String, openId: String, accessCode: String): OpenResult<AccessTicketData> {
        LogUtils.i(TAG, "requestAccessTicket start")

        if (TextUtils.isEmpty(clientKey)) {
            LogUtils.e(TAG, "requestAccessTicket clientKey is empty")
            return OpenResult(40004, "clientKey is empty")
        }

        val ticketService = TicketGuardManager.instance.getTicketGuardService()
        if (ticketService == null) {
            LogUtils.e(TAG, "TicketGuardService is null")
            return OpenResult(40002, "TicketGuardService is null")
        }

        val pair = ticketService.getTicketGuardHeaders()
        // First component of the guard header pair; it is not sent as a header here but is
        // returned later from getCsrfToken of the parse callback.
        val csrfToken = pair.component1()
        val providerHeaders = pair.getProviderHeaders()
        if (providerHeaders == null) {
            LogUtils.e(TAG, "requestAccessTicket providerHeaders is null")
            return OpenResult(41102, "providerHeaders is null")
        }
        // Timing starts after the guard headers are fetched, so durationMillis covers header
        // copying and the POST, not header generation.
        val start = System.currentTimeMillis()
        val headers = HashMap<String, String>()
        for (header in providerHeaders) {
            if (header != null) {
                headers[header.first] = header.second
            }
        }

        val params = HashMap<String, String>()
        params["access_code"] = accessCode

        // The system property passport.url points the request elsewhere, e.g. at a local server.
        val response = OpenNetworkManager.with(DouYinSdkContext.inst().context)
                .postUrlEncode(
                        System.getProperty("passport.url", "https://open-client.example$ACCESS_TICKET_PATH"),
                        headers, params, false)
        if (response != null && response.isSuccessful) {
            val body = response.body
            if (body != null) {
                val json = body.jsonBody()
                if (json != null) {
                    val message = json.optString("message", "")
                    val data = json.optJSONObject("data")
                    // Success needs message exactly "success" and a data object; even then
                    // data.error_code is checked, and a missing error_code reads as 0 and counts
                    // as success.
                    if (TextUtils.equals(message, "success") && data != null) {
                        val errorCode = data.optInt("error_code")
                        val errorDescription = data.optString("description")
                        val expireTime = data.optLong("expire_time")

                        if (errorCode != 0) {
                            LogUtils.e(TAG, "error_code=$errorCode error_msg=$errorDescription logid=${response.headers.logId}")
                            return OpenResult(errorCode, errorDescription)
                        }

                        // The ticket is not read from the JSON body; parseTicket derives it from
                        // these response headers, passed as name/value pairs, together with the
                        // callback.
                        val headerList = ArrayList<Pair<String, String>>()
                        for (it in response.headers.headerList) {
                            headerList.add(Pair(it.name, it.value))
                        }
                        val durationMillis = System.currentTimeMillis() - start
                        val ticketRes = ticketService.parseTicket(object : TicketGuardManager.Request.Callback(durationMillis) {
                            override fun setErrCode(errCode: Int) {
                            }

                            override fun setErrMsg(errMsg: String) {
                            }

                            override fun setCsrfToken(csrfToken: String) {
                            }

                            override fun setResponseHeader(headersList: MutableList<Pair<String, String>>?) {

                            }

                            override fun setEncryptedTicketGuardCertData(ticketGuardCertData: TicketGuardCertData) {
                            }

                            override fun getCsrfToken(): String? {
                                return csrfToken
                            }
                        }, headerList)

                        LogUtils.i(TAG, "requestAccessTicket success. ticket=${ticketRes?.ticket} expireTime=${expireTime}")

                        if (ticketRes == null || TextUtils.isEmpty(ticketRes.ticket)) {
                            return OpenResult(41102, "ticket is empty")
                        }

                        // Creation time is stored in seconds alongside the server's expire_time,
                        // e.g. currentTimeMillis 5000999 gives 5000.
                        val ticket = ticketRes.ticket
                        //时间戳（秒级）
                        val currentTimeStamp = System.currentTimeMillis() / 1000

                        //ticket存储
                        val accessTicketData = AccessTicketData(clientKey, openId,
                                ticket, expireTime, currentTimeStamp)
                        AccessTicketStorage.getInstance().saveTicket(accessTicketData)

                        return OpenResult(0, "success", accessTicketData)
                    } else {
                        // When message is not "success", the data object's error_code and
                        // description are returned if present; otherwise the message text itself
                        // comes back under 41102.
                        if (data != null) {
                            val errorDescription = data.optString("description")
                            val errorCode = data.optInt("error_code")
                            LogUtils.e(TAG, "error_code=$errorCode error_msg=$errorDescription logid=${response.headers.logId}")
                            return OpenResult(errorCode, errorDescription)
                        }
                        return OpenResult(41102, message)
                    }
                }
                return OpenResult(40005, "body is null")
            }
        }

        LogUtils.e(TAG, "request  code to ticket error")
        return OpenResult(40005, "response error")
    }

    /**
     * Checks that both the host and SDK ticket services are registered and turns the host's
     * asynchronous access code request into a blocking call. It then exchanges the code;
     * exceptions become 41102 with their message.
     */
    private fun fetchAccessCode(): OpenResult<AccessTicketData> {
        val hostTicketService = OpenServiceManager.getInst().getService(OpenHostTicketService::class.java)
        if (hostTicketService == null) {
            LogUtils.e(TAG, "hostTicketService is null")
            return OpenResult(40003, "please implement OpenHostTicketService")
        }

        if (OpenServiceManager.getInst().getService(OpenSdkTicketService::class.java) == null) {
            LogUtils.e(TAG, "sdkTicketService is null")
            return OpenResult(40002, "please init sdk")
        }

        val requestCodeResult: OpenResult<String>
        val accessCode: String?
        try {
            // The latch releases the waiting thread on either callback; the one-slot array lets
            // the anonymous callback hand its result back to this frame.
            val countDownLatch = CountDownLatch(1)
            val resultArr = arrayOfNulls<OpenResult<String>>(1)
            LogUtils.i(TAG, "requestAccessCode start")
            hostTicketService.requestAccessCode(clientKey, openId, object : OpenCallback<String> {
                override fun onSuccess(data: String) {
                    resultArr[0] = OpenResult(0, "success", data)
                    countDownLatch.countDown()
                }

                override fun onFail(errCode: Int, errMsg: String) {
                    resultArr[0] = OpenResult(errCode, errMsg)
                    countDownLatch.countDown()
                }
            })
            // The await result is ignored; a timeout shows up as an empty slot below. A callback
            // arriving after the timeout still writes the slot, but nothing reads it.
            countDownLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            LogUtils.i(TAG, "requestAccessCode end")
            requestCodeResult = resultArr[0] ?: return OpenResult(41102, "requestAccessCode timeout,please check requestAccessCode.")
            if (requestCodeResult.errCode != 0) {
                return OpenResult(requestCodeResult.errCode, requestCodeResult.msg)
            }
            accessCode = requestCodeResult.data
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            return OpenResult(41102, "requestAccessCode ${e.message}")
        }

        return if (TextUtils.isEmpty(accessCode)) {
            OpenResult(41102, "access_code is empty")
        } else try {
            requestAccessTicket(clientKey, openId, accessCode!!)
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            OpenResult(41102, e.message)
        }
    }

    /**
     * Queues the callback first, then either returns because another caller is running, or runs
     * the whole fetch on this thread and delivers the result to every callback left in the queue.
     */
    fun requestTicket(callback: OpenCallback<AccessTicketData>?) {
        LogUtils.i(TAG, "start. clientKey=$clientKey openId=$openId")
        if (callback != null) {
            callbacks.add(callback)
        }

        // Checked and set under one lock, so only one of two callers arriving together runs the
        // request.
        synchronized(this) {
            if (state == STATE_RUNNING) {
                LogUtils.d(TAG, "AccessTicketRequestTask is running")
                return
            }
            state = STATE_RUNNING
        }

        // Any Exception from the fetch becomes a 41102 result, so the state reset and the drain
        // below still run.
        val result = try {
            fetchAccessCode()
        } catch (e: Exception) {
            LogUtils.e(TAG, e)
            OpenResult(41102, e.message)
        }

        // Reset before the drain, so a callback that calls requestTicket again for this pair
        // starts a new fetch rather than only queueing.
        state = STATE_IDLE
        LogUtils.i(TAG, "end. clientKey=$clientKey openId=$openId")
        // A callback added meanwhile by another caller is either called here or left for that
        // caller's own request, never dropped.
        var queued = callbacks.poll()
        while (queued != null) {
            if (result.isSuccess) {
                queued.onSuccess(result.data)
            } else {
                queued.onFail(result.errCode, result.msg ?: "")
            }
            queued = callbacks.poll()
        }
    }
}
