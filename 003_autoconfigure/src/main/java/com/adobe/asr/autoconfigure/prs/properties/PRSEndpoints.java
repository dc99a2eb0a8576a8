package com.adobe.asr.autoconfigure.prs.properties;

/**
 * Maps each ENV_REGION key built by PRSBaseProperties to a PRS base URL. Constant names are
 * matched as exact strings, so renaming one changes how that pair resolves. Regions UE1 and VA6
 * share one host, as do UW2 and OR2.
 */
public enum PRSEndpoints {

    QA_UE1("http://payment-requests-qa-ue1.qa.corp.example"),
    QA_VA6("http://payment-requests-qa-ue1.qa.corp.example"),
    QA_UW2("http://payment-requests-qa.qa.corp.example"),
    QA_OR2("http://payment-requests-qa.qa.corp.example"),
    STAGE_UE1("https://payment-requests-stage-ue1.stage.corp.example"),
    STAGE_VA6("https://payment-requests-stage-ue1.stage.corp.example"),
    STAGE_UW2("https://payment-requests-stage.stage.corp.example"),
    STAGE_OR2("https://payment-requests-stage.stage.corp.example"),
    PROD_UE1("https://payment-requests-prod-ue1.prod.corp.example"),
    PROD_VA6("https://payment-requests-prod-ue1.prod.corp.example"),
    PROD_UW2("https://payment-requests-prod.prod.corp.example"),
    PROD_OR2("https://payment-requests-prod.prod.corp.example");

    private String baseUrl;

    PRSEndpoints(String url) {
        this.baseUrl =  url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
