/*
 * Base for responses carrying RESULT, RESP_STATUS and SERVICE_MSG, and the source of a reflective
 * toString for every subclass. reflectionToString walks the runtime class and then each
 * superclass, collecting name=value for every non-static field, and joins them into one line.
 */
package com.syvorio.nfmiddle.client.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public class ResResultModel {
    @SerializedName("RESULT")
    private String result;
    @SerializedName("RESP_STATUS")
    private final int resultState;
    @SerializedName("SERVICE_MSG")
    private final String serviceMsg;

    /**
     * Defaults that remain when Gson finds no RESP_STATUS or SERVICE_MSG: resultState -1 and an
     * empty message; result has no default and stays null.
     */
    public ResResultModel() {
        resultState = -1;
        serviceMsg = "";
    }

    public final String getResult() {
        return this.result;
    }

    public final int getResultState() {
        return this.resultState;
    }

    public final String getServiceMsg() {
        return this.serviceMsg;
    }

    @Override
    public String toString() {
        return reflectionToString(this);
    }

    /**
     * Subclass fields come before inherited ones because the loop starts at obj.getClass(); within
     * one class the order is whatever getDeclaredFields returns. For a ResResultModel parsed with
     * only RESULT " OK " the output holds result=OK, resultState=-1 and serviceMsg= inside
     * ResResultModel=[...]; values are trimmed and null ones print as null.
     */
    public final String reflectionToString(Object obj) {
        try {
            // A null obj fails here before any reflection runs.
            Intrinsics.checkNotNullParameter(obj, "obj");
            LinkedList fieldTexts = new LinkedList();
            Class cls = obj.getClass();
            while (cls != null) {
                Field[] declaredFields = cls.getDeclaredFields();
                Intrinsics.checkNotNullExpressionValue(declaredFields, "clazz.declaredFields");
                ArrayList instanceFields = new ArrayList();
                int length = declaredFields.length;
                for (int i = 0; i < length; i++) {
                    if (!Modifier.isStatic(declaredFields[i].getModifiers())) {
                        instanceFields.add(declaredFields[i]);
                    }
                }
                Iterator it = instanceFields.iterator();
                while (it.hasNext()) {
                    Object field = it.next();
                    ((Field) field).setAccessible(true);
                    Object value = ((Field) field).get(obj);
                    String text = value != null ? value.toString() : null;
                    fieldTexts.add(((Field) field).getName() + '=' + (text != null ? StringsKt.trim(text).toString() : null));
                }
                cls = cls.getSuperclass();
            }
            StringBuilder sb = new StringBuilder();
            // The -1 limit means no truncation, so the "..." marker is never added.
            kotlin.collections.CollectionsKt.joinTo(fieldTexts, sb, ", ", "", "", -1, "...", null);
            String joined = sb.toString();
            Intrinsics.checkNotNullExpressionValue(joined, "joinTo(StringBuilder(), …ed, transform).toString()");
            return obj.getClass().getSimpleName() + '=' + '[' + joined + ']';
        } catch (Throwable thrown) {
            // rethrow never returns; this throw only satisfies the compiler, and the caught
            // exception, checked or not, propagates as is without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
