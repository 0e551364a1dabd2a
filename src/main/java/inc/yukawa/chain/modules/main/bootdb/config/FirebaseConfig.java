/*
 * Builds the Firebase Cloud Messaging client from service-account fields held in application
 * properties rather than from a key file. The fields are copied into a map that uses the JSON key
 * names of a Google service-account file. The map is serialised with the shared Jackson mapper and
 * read back by GoogleCredentials as if it came from a file. Those credentials initialise a
 * FirebaseApp, whose messaging instance becomes the bean. The configuration is active under the
 * push-token-aspect, all-aspects or default profile, and a flag lets it skip Firebase entirely.
 */
package inc.yukawa.chain.modules.main.bootdb.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile({"push-token-aspect", "all-aspects", "default"})
public class FirebaseConfig {
    private final static Logger LOG = LoggerFactory.getLogger(FirebaseConfig.class);

    @Value("${chain.main.firebase.enabled}")
    private boolean enabled;

    // None of the service-account placeholders has a default, so each property must be defined for
    // the context to start, even when the integration is disabled.
    @Value("${chain.main.firebase.serviceAccount.type}")
    private String serviceAccountType;
    @Value("${chain.main.firebase.serviceAccount.projectId}")
    private String serviceAccountProjectId;
    @Value("${chain.main.firebase.serviceAccount.privateKeyId}")
    private String serviceAccountPrivateKeyId;
    @Value("${chain.main.firebase.serviceAccount.privateKey}")
    private String serviceAccountPrivateKey;
    @Value("${chain.main.firebase.serviceAccount.clientEmail}")
    private String serviceAccountClientEmail;
    @Value("${chain.main.firebase.serviceAccount.clientId}")
    private String serviceAccountClientId;
    @Value("${chain.main.firebase.serviceAccount.authUri}")
    private String serviceAccountAuthUri;
    @Value("${chain.main.firebase.serviceAccount.tokenUri}")
    private String serviceAccountTokenUri;
    @Value("${chain.main.firebase.serviceAccount.authProviderX509CertUrl}")
    private String serviceAccountAuthProviderX509CertUrl;
    @Value("${chain.main.firebase.serviceAccount.clientX509CertUrl}")
    private String serviceAccountClientX509CertUrl;

    @Bean
    public FirebaseMessaging firebaseMessaging(final ObjectMapper objectMapper) throws IOException {
        // When disabled, no credentials are read and no FirebaseApp is created; the bean method
        // returns null, so users of FirebaseMessaging must cope with having no instance.
        if (!enabled) {
            LOG.info("Firebase integration is disabled");
            return null;
        }

        GoogleCredentials googleCredentials = GoogleCredentials.fromStream(prepareAccessConfig(objectMapper));
        FirebaseOptions firebaseOptions = FirebaseOptions.builder()
                .setCredentials(googleCredentials)
                .build();
        // initializeApp registers the app under Firebase's default name, and a second call with
        // that name in the same JVM fails; this singleton bean method runs once, so it makes that
        // call only once.
        FirebaseApp app = FirebaseApp.initializeApp(firebaseOptions);
        return FirebaseMessaging.getInstance(app);
    }

    private InputStream prepareAccessConfig(final ObjectMapper objectMapper) throws JsonProcessingException {
        // Key names must match the service-account JSON format that GoogleCredentials.fromStream
        // parses; a renamed key leaves that field unrecognised when the credentials are built.
        Map<String, Object> serviceAccount = new HashMap<>();
        serviceAccount.put("type",  serviceAccountType);
        serviceAccount.put("project_id", serviceAccountProjectId);
        serviceAccount.put("private_key_id", serviceAccountPrivateKeyId);
        serviceAccount.put("private_key", serviceAccountPrivateKey);
        serviceAccount.put("client_email", serviceAccountClientEmail);
        serviceAccount.put("client_id", serviceAccountClientId);
        serviceAccount.put("auth_uri", serviceAccountAuthUri);
        serviceAccount.put("token_uri", serviceAccountTokenUri);
        serviceAccount.put("auth_provider_x509_cert_url", serviceAccountAuthProviderX509CertUrl);
        serviceAccount.put("client_x509_cert_url", serviceAccountClientX509CertUrl);

        return new ByteArrayInputStream(objectMapper.writeValueAsBytes(serviceAccount));
    }

}
