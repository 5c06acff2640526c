/*
 * Snapshot keys that SurveyModel reads and writes; it uses none of the last three.
 */
@file:JvmName("SurveyModelKt")

package com.belrizo.data.model

const val TYPE_MAP = "type"
const val CREATED_MAP = "created"
const val DATE_MAP = "date"
const val RESPONSES_MAP = "responses"
const val QUESTIONS_MAP = "questions"

const val QUESTION_MAP_ = "question"
const val ANSWERS_MAP_ = "answer"
const val OPTIONS_MAP_ = "options"
