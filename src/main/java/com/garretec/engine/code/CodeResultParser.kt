/*
 * Turns a code engine result into what the text result screen shows: one TextResultData per object
 * type, with a "name: value" chunk for each field of each object of that type.
 */
package com.garretec.engine.code

import com.garretec.code.CodeEngineResult
import com.garretec.engine.text.TextChunk
import com.garretec.engine.text.TextResultData

fun parse(result: CodeEngineResult): Map<String, TextResultData> {
    val objects = mutableListOf<CodeObjectData>()
    val it = result.ObjectsBegin()
    while (!it.Equals(result.ObjectsEnd())) {
        val codeObject = it.GetValue()
        val fields = mutableListOf<CodeObjectField>()
        val fieldIt = codeObject.FieldsBegin()
        while (!fieldIt.Equals(codeObject.FieldsEnd())) {
            fields.add(CodeObjectField(fieldIt.GetKey(), fieldIt.GetValue().GetValue()))
            fieldIt.Advance()
        }
        objects.add(CodeObjectData(codeObject.GetType(), fields, null))
        it.Advance()
    }
    return objects.groupBy { it.type }.mapValues { (_, group) ->
        TextResultData(group.flatMap { o -> o.fields.map { TextChunk("${it.name}: ${it.value}") } })
    }
}
