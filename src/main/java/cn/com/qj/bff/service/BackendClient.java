/*
 * Sends every backend call as a JSON POST to a path under bff.backend-url and binds the text
 * reply, with the shared ObjectMapper, into the type the caller names. A raw type plus type
 * arguments gives a generic target: SupQueryResult.class with CoCorderReDomain.class binds to
 * SupQueryResult<CoCorderReDomain>.
 */
package cn.com.qj.bff.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * 调用后端服务: POST json 到 bff.backend-url 下的路径
 */
@Component
public class BackendClient {
    private final RestTemplate restTemplate;
    private final ObjectMapper objectMapper;

    public BackendClient(RestTemplateBuilder builder, ObjectMapper objectMapper, @Value("${bff.backend-url}") String backendUrl) {
        // rootUri lets callers pass bare paths such as /corder/save.
        this.restTemplate = builder.rootUri(backendUrl).build();
        this.objectMapper = objectMapper;
    }

    /**
     * @return 应答, 转为 type<typeParams>
     */
    @SuppressWarnings("unchecked")
    public <T> T post(String path, Object body, Class<?> type, Class<?>... typeParams) {
        // Taken as a String so that Jackson, not the message converters, does the generic binding;
        // a missing body and a JSON null both end as null.
        String json = restTemplate.postForObject(path, body, String.class);
        try {
            return null == json ? null : (T) objectMapper.readValue(json, objectMapper.getTypeFactory().constructParametricType(type, typeParams));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(path + ": " + e.getMessage(), e);
        }
    }
}
