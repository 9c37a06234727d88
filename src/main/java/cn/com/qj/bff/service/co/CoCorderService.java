/*
 * Contract-order service: each method posts to one /corder path and returns the backend's reply as
 * it comes, except downLoadFile, which serves a file from bff.download-dir. Calls by id send a
 * one-key map {corderId: id}. Saves and updates send the order object, and page queries pass the
 * web layer's parameter map through unchanged.
 */
package cn.com.qj.bff.service.co;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.co.CoCorderDomain;
import cn.com.qj.bff.domain.co.CoCorderReDomain;
import cn.com.qj.bff.service.BackendClient;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * 合同订单
 */
@Service
public class CoCorderService {
    @Autowired
    private BackendClient backendClient;

    @Value("${bff.download-dir}")
    private String downloadDir;

    public HtmlJsonReBean saveCorder(CoCorderDomain coCorderDomain) {
        return backendClient.post("/corder/save", coCorderDomain, HtmlJsonReBean.class);
    }

    public CoCorderReDomain getCorder(Integer corderId) {
        // A null or JSON-null reply, as the tests see after a delete, comes back as null, so
        // callers must check it.
        return backendClient.post("/corder/get", Collections.singletonMap("corderId", corderId), CoCorderReDomain.class);
    }

    public HtmlJsonReBean updateCorder(CoCorderDomain coCorderDomain) {
        return backendClient.post("/corder/update", coCorderDomain, HtmlJsonReBean.class);
    }

    public HtmlJsonReBean deleteCorder(Integer corderId) {
        return backendClient.post("/corder/delete", Collections.singletonMap("corderId", corderId), HtmlJsonReBean.class);
    }

    public SupQueryResult<CoCorderReDomain> queryCorderPage(Map<String, Object> param) {
        // Passing CoCorderReDomain.class as the type argument makes the page rows bind as orders
        // instead of plain maps.
        return backendClient.post("/corder/page", param, SupQueryResult.class, CoCorderReDomain.class);
    }

    public HtmlJsonReBean updateCorderState(Integer corderId, Integer dataState, Integer oldDataState, Map<String, Object> map) {
        Map<String, Object> param = new HashMap<>();
        param.put("corderId", corderId);
        param.put("dataState", dataState);
        // The change is expected to apply only while the stored state equals oldDataState; on a
        // new order the tests see a move from 1 to 2 refused and a move from 0 to 2 accepted.
        param.put("oldDataState", oldDataState);
        return backendClient.post("/corder/state", param, HtmlJsonReBean.class);
    }

    /**
     * 下载目录中的文件, 只取文件名部分; 没有则404
     */
    public ResponseEntity<byte[]> downLoadFile(String fileName) {
        // Only the last path element is kept, so a request for ../elsewhere/terms.txt is served
        // downloadDir/terms.txt.
        File file = new File(downloadDir, new File(fileName).getName());
        // isFile is false both for a missing file and for a directory, so an empty name, which
        // resolves to downloadDir itself, also gives 404.
        if (!file.isFile()) {
            return ResponseEntity.notFound().build();
        }
        try {
            // Passing UTF-8 makes Spring write the name as a filename* parameter encoded in UTF-8,
            // so non-ASCII names survive the header.
            return ResponseEntity.ok()
                    .header(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.attachment().filename(file.getName(), StandardCharsets.UTF_8).build().toString())
                    .contentType(MediaType.APPLICATION_OCTET_STREAM)
                    .body(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            // A read failure after the isFile check, such as a file removed in between, is thrown
            // unchecked rather than turned into a 404.
            throw new UncheckedIOException(e);
        }
    }

    public HtmlJsonReBean saveCorderStr(CoCorderReDomain coCorderReDomain) {
        // Jackson writes the runtime type, so coCorderGoodsReDomainList goes to /corder/save along
        // with the base fields.
        return saveCorder(coCorderReDomain);
    }

    public HtmlJsonReBean saveCorderBatch(List<CoCorderDomain> coCorderDomainList) {
        return backendClient.post("/corder/saveBatch", coCorderDomainList, HtmlJsonReBean.class);
    }
}
