// Stand-in for the app's two servers (app API and ring API, not reachable here): a small working server on the JDK's
// HttpServer, bound to 127.0.0.1, with its own catalogue of ring columns, real paging (px from 0, ps) and search (w).
package standin.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.sin

/**
 * start builds the catalogue once: 25 rings per key of tags, id = (column index + 1) * 1000 + n,
 * so the third ring of column 1001 (index 1) is 2002. handle logs each request in received, then
 * routes by path; page drops px*ps rings and takes ps, so px=1, ps=20 over 25 rings returns 5,
 * while an empty list (blank search, column 1000) gives null data. Audio is a sine WAV of 440 +
 * (id % 12) * 40 Hz; unknown paths get 404, handler exceptions 500.
 */
object StandInServer {
    const val HOST_PROPERTY = "jk.alarm.host"

    data class Col(val id: String, val name: String)
    data class Ring(
        val id: Int, val title: String, val aword: String, val audiourl: String,
        val singer: String, val duration: Int, val listencount: Int
    )
    /** One request as received: path, headers (names lower case) and body. */
    class Received(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    private val gson = Gson()
    private var server: HttpServer? = null
    private lateinit var base: String

    /** Every request received, oldest first. */
    val received = CopyOnWriteArrayList<Received>()
    /** Feedback kept by ntyyap/agmbrv/feedback/add.json. */
    val feedbacks = CopyOnWriteArrayList<Map<String, Any?>>()

    private const val GROUP = "324821"
    private val cols = listOf(
        Col("1000", "轮播图"), Col("315497", "闹钟铃声"), Col("1001", "热门铃声"), Col("1002", "轻音乐"), Col("1003", "经典老歌")
    )
    private val tags = mapOf("315497" to "起床", "1001" to "热门", "1002" to "轻音", "1003" to "经典")
    private val words = listOf("晨光", "微风", "星河", "雨后", "海浪", "森林", "钟声", "溪流", "晚霞", "初雪", "花开", "远方")
    private val singers = listOf("林小雨", "陈默", "星空乐队", "周一", "白鹿", "云朵合唱团")
    private const val RINGS_PER_COLUMN = 25
    private lateinit var rings: Map<String, List<Ring>>

    private val pages = mapOf(
        "privacy" to "隐私政策", "agreement" to "用户协议", "sdk" to "第三方SDK清单", "detail" to "个人信息收集清单"
    )
    private val protocolTypes = listOf(1 to "privacy", 2 to "agreement", 7 to "sdk", 8 to "detail")

    /** Starts the server once (a second call returns the running one) on a free port, points [HOST_PROPERTY] at it and returns its base URL. */
    @Synchronized
    fun start(): String {
        if (server != null) return base.also { System.setProperty(HOST_PROPERTY, it) }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${s.address.port}/"
        rings = tags.keys.withIndex().associate { (ci, colId) ->
            colId to (0 until RINGS_PER_COLUMN).map { n ->
                val id = (ci + 1) * 1000 + n
                val singer = singers[(n + ci) % singers.size]
                Ring(id, "${tags[colId]}·${words[(n * 5 + ci) % words.size]} ${n + 1}", "$singer·${cols.first { it.id == colId }.name}",
                    "${base}audio/$id.wav", singer, 1 + n % 3, (id * 7919) % 100000 + 500)
            }
        }
        s.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                send(ex, 500, "text/plain", e.toString().toByteArray())
            }
        }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        s.start()
        server = s
        System.setProperty(HOST_PROPERTY, base)
        return base
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        received.add(Received(ex.requestMethod, path, ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }, body))
        val q = query(ex.requestURI.rawQuery)
        val px = q["px"]?.toIntOrNull() ?: 0
        val ps = q["ps"]?.toIntOrNull() ?: 20
        when {
            path == "ntyyap/agmbrv/protocol/config/getConfig.json" ->
                json(ex, mapOf("code" to 200, "message" to "success",
                    "data" to protocolTypes.map { (type, page) -> mapOf("protocolType" to type, "protocolUrl" to "${base}page/$page.html") }))
            path == "ntyyap/agmbrv/feedback/add.json" -> {
                @Suppress("UNCHECKED_CAST")
                val fb = (gson.fromJson(body, Map::class.java) ?: emptyMap<String, Any?>()) as Map<String, Any?>
                if ((fb["content"] as? String).isNullOrBlank()) {
                    json(ex, mapOf("code" to 400, "message" to "反馈内容不能为空"))
                } else {
                    feedbacks.add(fb)
                    json(ex, mapOf("code" to 200, "message" to "success", "data" to "反馈成功"))
                }
            }
            path.startsWith("page/") && pages.containsKey(path.removePrefix("page/").removeSuffix(".html")) -> {
                val title = pages.getValue(path.removePrefix("page/").removeSuffix(".html"))
                val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
                        "<body><h1>$title</h1><p>本页为本机测试服务器提供的$title。</p></body></html>"
                send(ex, 200, "text/html; charset=utf-8", html.toByteArray())
            }
            path == "p/q_col_sub" ->
                json(ex, mapOf("data" to mapOf("cols" to if (q["id"] == GROUP) cols else emptyList())))
            path == "p/q_colres" -> json(ex, mapOf("data" to page(rings[q["id"]].orEmpty(), px, ps)))
            path == "p/q_skw" -> json(ex, mapOf("data" to hotWords()))
            path == "p/search" -> {
                val w = q["w"].orEmpty().trim()
                val hits = if (w.isEmpty()) emptyList() else allRings().filter { matches(it, w) }
                json(ex, mapOf("data" to page(hits, px, ps)))
            }
            path.startsWith("audio/") && path.endsWith(".wav") -> {
                val ring = path.removePrefix("audio/").removeSuffix(".wav").toIntOrNull()?.let { id -> allRings().firstOrNull { it.id == id } }
                if (ring == null) send(ex, 404, "text/plain", "not found".toByteArray())
                else send(ex, 200, "audio/wav", wav(440.0 + (ring.id % 12) * 40, ring.duration))
            }
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun allRings() = rings.values.flatten()

    private fun matches(r: Ring, w: String) = r.title.contains(w, true) || r.singer.contains(w, true)

    /** Hot words: singers and title words, most listened first. */
    private fun hotWords() = (singers + words)
        .sortedByDescending { w -> allRings().filter { matches(it, w) }.sumOf { it.listencount.toLong() } }.take(8)

    /** Page px (from 0) of size ps; null when nothing matches at all, an empty list past the end. */
    private fun page(list: List<Ring>, px: Int, ps: Int): List<Ring>? =
        if (list.isEmpty()) null else list.drop(px * ps).take(ps)

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun json(ex: HttpExchange, value: Any) =
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(value).toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** A mono 16-bit 8 kHz WAV holding a sine tone. */
    private fun wav(freq: Double, seconds: Int): ByteArray {
        val rate = 8000
        val samples = rate * seconds
        val out = ByteArrayOutputStream()
        fun int(v: Int, n: Int) = repeat(n) { out.write((v shr (8 * it)) and 0xff) }
        out.write("RIFF".toByteArray()); int(36 + samples * 2, 4); out.write("WAVEfmt ".toByteArray())
        int(16, 4); int(1, 2); int(1, 2); int(rate, 4); int(rate * 2, 4); int(2, 2); int(16, 2)
        out.write("data".toByteArray()); int(samples * 2, 4)
        for (i in 0 until samples) int((sin(2 * PI * freq * i / rate) * 12000).toInt(), 2)
        return out.toByteArray()
    }
}

fun main() {
    println("Stand-in server: " + StandInServer.start())
    Thread.currentThread().join()
}
